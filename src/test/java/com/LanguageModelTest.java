/*
 * Runs LanguageModel's main over the corpus under the basedir property, checks that each n-gram
 * file in the output directory matches the shipped dictionary copy, then empties the singleton's
 * maps and reloads from that directory to confirm a bigram count survives the round trip.
 */
package com;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;

import org.junit.Test;

/**
 * Builds the model from corpus/ with LanguageModel's main (in target/, where the tests run) and
 * reads it back with loadMLTree.
 */
public class LanguageModelTest {

	private HashSet<String> lines(File f) throws Exception {
		// Comparing as sets ignores line order and repeated lines; ISO-8859-1 decodes any byte.
		return new HashSet<String>(Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void buildsTheShippedModelFromTheCorpusAndReloadsIt() throws Exception {
		File out = new File("C:/Users/usuario/Desktop");
		out.mkdirs();
		File basedir = new File(System.getProperty("basedir"));
		LanguageModel.main(new String[] { new File(basedir, "corpus").getPath() });

		for (String name : new String[] { "1wgrams.txt", "2wgrams.txt", "3wgrams.txt" }) {
			assertEquals(name, lines(new File(basedir, "diccionario/" + name)), lines(new File(out, name)));
		}

		LanguageModel lm = LanguageModel.getLanguageModel();
		// Unboxing throws NullPointerException if the bigram is absent.
		int canciones = lm.LM2.get("la canción");
		// Emptying all three maps means the later count can only come from loadMLTree.
		lm.LM1.clear();
		lm.LM2.clear();
		lm.LM3.clear();
		lm.loadMLTree(out.getPath());
		assertEquals(canciones, (int) lm.LM2.get("la canción"));
	}
}
