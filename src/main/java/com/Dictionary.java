package com;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;

/**
 * Diccionario de palabras correctas. Es singleton y cada fichero cargado se suma a las palabras
 * que ya tiene.
 */
public class Dictionary {

	private static Dictionary myDictionary = new Dictionary();

	private HashSet<String> words = new HashSet<String>();
	private String source;

	private Dictionary() {

	}

	public static Dictionary getDictionary() {
		return myDictionary;
	}

	/**
	 * Carpeta del último fichero cargado, la que contiene NewWords.txt
	 */
	public String getSource() {
		return source;
	}

	/**
	 * Añade las palabras de un fichero ISO-8859-1 con una palabra por línea
	 */
	public void load(String file) throws IOException {
		File f = new File(file);
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "ISO-8859-1"));
		String line;
		while ((line = br.readLine()) != null) {
			if (!line.trim().isEmpty()) {
				words.add(line.trim());
			}
		}
		br.close();
		source = f.getParent();
	}

	public boolean search(String word) {
		return words.contains(word);
	}
}
