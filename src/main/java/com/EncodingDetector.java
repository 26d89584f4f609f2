package com;

import java.io.File;
import java.io.IOException;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Detecta la codificación de un fichero de texto con juniversalchardet.
 */
public class EncodingDetector {

	/**
	 * Devuelve el nombre del juego de caracteres encontrado ("UTF-8", el literal con el que
	 * comparan los llamadores) o null si no se reconoce.
	 */
	public String Detect(String path) throws IOException {
		return UniversalDetector.detectCharset(new File(path));
	}
}
