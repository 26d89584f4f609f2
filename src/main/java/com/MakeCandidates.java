package com;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds spelling suggestions for a misspelt word. The public lists hold the results of the last
 * calls.
 */
public class MakeCandidates {

    public ArrayList<String> candidatasDist1 = new ArrayList<String>();//Lista de strings candidata
    public ArrayList<String> candidatasDist2 = new ArrayList<String>();
    public ArrayList<String> candidatasJuntas = new ArrayList<String>();//Lista que contiene las todas las palabras candidatas unidas en un solo array

    public void produceCandidates(String wrongWord) throws IOException {
        //recibe un palabra incorrecta y produce una lista 1 distancia de edicion
        //con todas las palabas candidatas con un costoDist==1
        ArrayList<String> candidatasAux = new ArrayList<String>();
        candidatasDist1 = editDistance1(wrongWord);
        //si d1 tiene muchas palabras solo se llama una vez a editDistance1
        //si d1 tiene menos de 5 palabras se aumentan llamando a este mismo recurso
        candidatasDist2.clear();
        // The size tested is the count of dictionary words at distance 1, while distance 2 is
        // built from every raw edit.
        if (filter(candidatasDist1).size() < 5) {
            //d1 tiene muy pocas palabras
            for (int index = 0; index < candidatasDist1.size(); index++) {
                //llamada editdistance1 con cada una de las palabras de d1
                candidatasAux = editDistance1(candidatasDist1.get(index));
                //metemos en d2 candidatas2
                for (int index2 = 0; index2 < candidatasAux.size(); index2++) {
                    // Words already at distance 1 are left out of the distance-2 list.
                    if (!candidatasDist1.contains(candidatasAux.get(index2))) {
                        candidatasDist2.add(candidatasAux.get(index2));
                    }
                }
            }
        }
        //se dejan solo las palabras que estan en el diccionario
        candidatasDist1 = filter(candidatasDist1);
        candidatasDist2 = filter(candidatasDist2);
        //habria que verificar que las palabras que quedan en candidadtas no se repite nunguna
        candidatasDist2 = deleteRedundant(candidatasDist2);
    }

    /**
     * Returns every string one edit away, with no duplicates. The edits are accented-vowel
     * substitution, deletion, adjacent swap, insertion and a–z substitution. The letters tried are
     * a–z plus the accented vowels in charArray.
     */
    public ArrayList<String> editDistance1(String pErronea) throws IOException {
        ArrayList<String> candidatas = new ArrayList<String>();
        char[] charArray = {'á', 'é', 'í', 'ó', 'ú','ü'};
        //sustitucion de cada letra por una vocal acentuada
        for (int n = 0; n < pErronea.length(); n++) {
            for (int z = 0; z < charArray.length; z++) {
                String palabraResultante;
                // Each position also gets each accented vowel. Each candidate is checked with
                // contains() against the list, so the cost grows with the square of the list size.
                palabraResultante = pErronea.substring(0, n) + charArray[z] + pErronea.substring(n + 1);
                if (!candidatas.contains(palabraResultante)) {
                    candidatas.add(palabraResultante);
                }

            }
        }
        //borrado
        if (pErronea.length() > 1) {
            for (int n = 0; n < pErronea.length(); n++) {
                String palabraResultante;
                palabraResultante = pErronea.substring(0, n) + pErronea.substring(n + 1, pErronea.length());
                if (!candidatas.contains(palabraResultante)) {
                    candidatas.add(palabraResultante);
                }
            }
        }

        //transposicion
        for (int n = 0; n < pErronea.length() - 1; n++) {
            String palabraResultante;
            palabraResultante = pErronea.substring(0, n) + pErronea.charAt(n + 1) + pErronea.charAt(n) + pErronea.substring(n + 2);
            if (!candidatas.contains(palabraResultante)) {
                candidatas.add(palabraResultante);
            }
        }
        //insercion
        for (int m = 0; m <= pErronea.length(); m++) {
            for (char c = 'a'; c <= 'z'; c++) {
                String palabraResultante;
                palabraResultante = pErronea.substring(0, m) + String.valueOf(c) + pErronea.substring(m);
                if (!candidatas.contains(palabraResultante)) {
                    candidatas.add(palabraResultante);
                }
            }

            for (int z = 0; z < charArray.length; z++) {
                String palabraResultante;
                palabraResultante = pErronea.substring(0, m) + charArray[z] + pErronea.substring(m);
                if (!candidatas.contains(palabraResultante)) {
                    candidatas.add(palabraResultante);
                }
            }

        }
        //sustitucion
        for (int n = 0; n < pErronea.length(); n++) {
            // Putting the same letter back gives the original word, so the input itself can appear
            // in the result. The same happens when swapping two equal adjacent letters.
            for (char c = 'a'; c <= 'z'; c++) {
                String palabraResultante;
                palabraResultante = pErronea.substring(0, n) + c + pErronea.substring(n + 1);
                if (!candidatas.contains(palabraResultante)) {
                    candidatas.add(palabraResultante);
                }
            }
        }
        return candidatas;
    }

    /**
     * Splits a word at every inner position. Example: "holamundo" yields "hola mundo". Results are
     * appended to candidatasJuntas, which is never cleared here, so they build up across calls.
     */
    public void twoWordsTogether(String pErronea) throws IOException {
        //separamos las palabas en dos string
        ArrayList<String> candidatas = new ArrayList<String>();
        String word2 = null;
        String word1 = null;
        //recorrer toda p hasta llegar al final
        for (int m = 0; m <= pErronea.length(); m++) {
            word1 = pErronea.substring(0, m);
            word2 = pErronea.substring(m);
            // Splits at 0 and at the full length leave one half empty and are skipped.
            if (!word1.isEmpty() && !word2.isEmpty()) {
                if (Dictionary.getDictionary().search(word1) && Dictionary.getDictionary().search(word2)) {
                    //las palabras estan en el diccionario
                    candidatasJuntas.add(word1 + " " + word2);

                }
                // When exactly one half is a known word, the other half is replaced by its
                // dictionary words at distance 1. When both halves are unknown, nothing is added.
                if (Dictionary.getDictionary().search(word1) && !Dictionary.getDictionary().search(word2)) {
                    //verificamos si word1 esta  en el diccionario y la otra no                
                    candidatas.clear();//limpiamos la lista para volver a almacenar las palabras candidatas generadas
                    candidatas = filter(editDistance1(word2));

                    for (int index = 0; index < candidatas.size(); index++) {
                        candidatasJuntas.add(word1 + " " + candidatas.get(index));
                    }

                }
                if (!Dictionary.getDictionary().search(word1) && Dictionary.getDictionary().search(word2)) {
                    //verificamos si word2 esta  en el diccionario y la otra no                
                    candidatas.clear();//limpiamos la lista para volver a almacenar las palabras candidatas generadas
                    candidatas = filter(editDistance1(word1));

                    for (int index = 0; index < candidatas.size(); index++) {
                        candidatasJuntas.add(candidatas.get(index) + " " + word2);
                    }

                }

            }
        }

    }

    /**
     * Keeps only dictionary words, in their original order.
     */
    public ArrayList<String> filter(ArrayList<String> candidatas) {
        //pasarle una lista de palabras y filtrar aquellas que no existen en el diccionario
        ArrayList<String> candidatasAux = new ArrayList<String>();
        for (int index = 0; index < candidatas.size(); index++) {
            if (Dictionary.getDictionary().search(candidatas.get(index))) {
                candidatasAux.add(candidatas.get(index));
            }
        }
        return candidatasAux;
    }

    public ArrayList<String> deleteRedundant(ArrayList<String> candidatas) {
        //se le pasa un listado de potenciales objetivo y retorna esas sin repetir
        ArrayList<String> candidatasAux = new ArrayList<String>();
        for (int index = 0; index < candidatas.size(); index++) {
            // Keeps the last occurrence of each word. Example: ["a","b","a"] becomes ["b","a"].
            if (candidatas.lastIndexOf(candidatas.get(index)) == index) {
                candidatasAux.add(candidatas.get(index));
            }

        }
        return candidatasAux;

    }
}
