/*
 * Builds word n-gram counts from a folder of UTF-8 text and keeps them in one shared instance.
 * createML reads each regular file three times, once each through OneGram, TwoGram and ThreeGram.
 * Each pass rewrites punctuation as separators or as the sentence marker "<s>", replaces tokens
 * that contain digits with "<tokenNumber>", and adds to the counts in LM1, LM2 and LM3 and to
 * their running totals. saveMLtxt writes every map as "key:count" lines in ISO-8859-1. loadMLTree
 * reads the one-, two- and three-word files back from a folder and sums their counts into fresh
 * totals. No method in this class adds entries to LM2C; it is only created, saved and sized.
 */
package com;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class LanguageModel {

	/*El modelo de lenguaje es singleton.*/
	private static LanguageModel myLanguageModel = new LanguageModel();
	
	/**
	 * The large initial capacities for LM2 and LM3 let a full load fill them without repeated
	 * rehashing. LM1 and LM2C start at the HashMap default.
	 */
	private LanguageModel()
	{
		LM1 = new HashMap<String,Integer>();
		LM2 = new HashMap<String,Integer>(2934000);
		LM3 = new HashMap<String,Integer>(5000000);
		LM2C = new HashMap<String,Integer>();
	}
	
    public static LanguageModel getLanguageModel()
    {
    	return myLanguageModel;
    }
    
    /*HashMap es la estructura de datos que utilizamos para guardar los modelos de n-gramas*/
    /*Los punteros a los HashMap y los atributos numberOf, que cuentan cada palabra cuenta n gramática*/
	public HashMap<String,Integer> LM1 = null;
	/**
	 * Total token occurrences, not distinct keys (LM1.size() gives distinct keys). Counting adds
	 * one per accepted token, and loading sets it to the sum of the file's counts.
	 */
	public int numberOfOneGrams = 0;
	
	public HashMap<String,Integer> LM2 = null;
    public int numberOfTwoGrams = 0;
    
    public HashMap<String,Integer> LM3 = null;
    public int numberOfThreeGrams = 0;
    
    
    /**
     * Saved to its own file and reported by Show like the other maps, but nothing here fills it,
     * so it stays empty unless other code writes to this public field.
     */
    public HashMap<String,Integer> LM2C = null;
    public int numberOfTwoCharGrams = 0;
    
    
    /*Carga el modelo de lenguaje desde un fichero de texto, el modelo de lenguaje está en LM1, LM2 y LM3*/
    @SuppressWarnings("unchecked")
	public void loadMLTree(String sourceRoot)throws IOException
    {
    	// Every line needs at least two ':'-separated tokens. The first becomes the key and the
    	// second is parsed as an int, so a shorter line throws NoSuchElementException and a
    	// non-numeric count throws NumberFormatException.
    	String line = null;
		StringTokenizer st = null;		
		// x counts the lines read from the current file. It caps the two-word file at 2,200,000
		// entries and the three-word file at 3,750,000; the one-word file is read to the end.
		int x = 0;
		int count = 0;
		int n = 0;
		String words = "";
		
		File f = new File(sourceRoot+"/1wgrams.txt");
		// Decoded as ISO-8859-1, the same charset saveMLtxt writes, so saved keys read back
		// unchanged.
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f),"ISO-8859-1"));
		while(br.ready()){
			line = br.readLine();
			st = new StringTokenizer(line, ":");						
			words = st.nextToken();		
			Charset.forName("UTF-8").encode(words);
			String number = st.nextToken();
			n = Integer.parseInt(number);
			count+=n;
			// put keeps only the last count for a repeated key, while count adds every line. For
			// example, "la:5" then "la:3" leaves la=3 in LM1 but a total of 8.
			LM1.put(words, n);
			x++;
		}			
		// count starts again for each file, so each total covers its own file, as in createML.
		numberOfOneGrams = count;
		
		x=0;
		count=0;
		br.close();
		f = new File(sourceRoot+"/2wgrams.txt");
		br = new BufferedReader(new InputStreamReader(new FileInputStream(f),"ISO-8859-1"));
		// Once the cap is reached, the remaining lines are never read, and numberOfTwoGrams covers
		// only the lines that were.
		while(br.ready() && x<2200000){	
			line = br.readLine();					
			st = new StringTokenizer(line, ":");						
			words = st.nextToken();		
			Charset.forName("UTF-8").encode(words);
			String number = st.nextToken();
			n = Integer.parseInt(number);
			count+=n;
			LM2.put(words, n);
			x++;
		}		
		numberOfTwoGrams = count;
		x=0;
		count=0;
		br.close();
		
		f = new File(sourceRoot+"/3wgrams.txt");
		br = new BufferedReader(new InputStreamReader(new FileInputStream(f),"ISO-8859-1"));
		while(br.ready() && x<3750000){	
			line = br.readLine();					
			st = new StringTokenizer(line, ":");						
			words = st.nextToken();		
			Charset.forName("UTF-8").encode(words);
			String number = st.nextToken();
			n = Integer.parseInt(number);
			count+=n;
			LM3.put(words, n);
			x++;
		}		
		numberOfThreeGrams = count;
	
		
		br.close();
		System.out.println("CARGADO DE HASHMAP CON TXT FINALIZADO.");
    }
    
    /*Método utilizado para guardar el modelo de lenguaje en ficheros de texto*/
    public void saveMLtxt() throws IOException
    {
    	// Each map goes to its own fixed file as "key:count" lines in HashMap iteration order,
    	// which is unspecified. The line order therefore need not match the order in which entries
    	// were loaded or counted.
    	FileWriter fichero = null;
    	PrintWriter pw = null;
    	
    	//1-gram
    	fichero = new FileWriter("C:/Users/usuario/Desktop/1wgrams.txt", StandardCharsets.ISO_8859_1);
        pw = new PrintWriter(fichero);
        Set<String> set = LM1.keySet();

        Iterator<String> it = set.iterator();
        while(it.hasNext()){
        	String i = it.next();
        	pw.println(i+":"+LM1.get(i));
        }
        fichero.close();
        
        fichero = new FileWriter("C:/Users/usuario/Desktop/2wgrams.txt", StandardCharsets.ISO_8859_1);
        pw = new PrintWriter(fichero);
        set = LM2.keySet();

        Iterator<String> it2 = set.iterator();
		
        while(it2.hasNext()){
        	String i = it2.next();
        	pw.println(i+":"+LM2.get(i));
        }
        fichero.close();
        
        fichero = new FileWriter("C:/Users/usuario/Desktop/3wgrams.txt", StandardCharsets.ISO_8859_1);
        pw = new PrintWriter(fichero);
        set = LM3.keySet();

        Iterator<String> it3 = set.iterator();
		
        while(it3.hasNext()){
        	String i = it3.next();
        	pw.println(i+":"+LM3.get(i));
        }
        fichero.close();
        
        // Written even when LM2C is empty, in which case the file has no lines.
        fichero = new FileWriter("C:/Users/usuario/Desktop/2cwgrams.txt", StandardCharsets.ISO_8859_1);
        pw = new PrintWriter(fichero);
        set = LM2C.keySet();

        Iterator<String> it4 = set.iterator();
		
        while(it4.hasNext()){
        	String i = it4.next();
        	pw.println(i+":"+LM2C.get(i));
        }
        fichero.close();
        
    }
    
    /*Método utilizado para calcular el modelo de lenguaje*/
	public void createML(File f) throws IOException{
		
		// listFiles returns null when f is not a readable directory, so ficheros.length then
		// throws NullPointerException. The order of the returned entries is unspecified.
		File[] ficheros = f.listFiles();	
		// Only the first 25000 entries are examined, and subdirectories count toward that limit
		// even though they are skipped.
		for (int x=0;x<25000 && x<ficheros.length;x++){			
				if (ficheros[x].isFile()){					
					// Results accumulate across files because the maps are never cleared. Calling
					// createML again adds to the existing counts.
					OneGram(ficheros[x].toString());
					TwoGram(ficheros[x].toString());
					ThreeGram(ficheros[x].toString());
				}			
		}
		
		System.out.println("ACABADA LA CREACION DE LOS HASHMAP.");
	}
	
	/*Cuenta cuantas veces aparece cada palabra en un fichero*/
	/*Crea el HASHMAP LM1*/
	public void OneGram(String source) throws IOException {
		// Each line gets a leading "<s>", and ". " becomes " <s> ". Most punctuation and every
		// space then become '@', leaving tokens separated by '@'. For example, "Hola, 3 gatos."
		// turns into "<s>@Hola@@3@gatos@".
		String s;
		String s2 = null;
		String words = null;
		int lastpos = 0;
				
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(source),"utf-8"));
		
			while(br.ready()){
				s = br.readLine();
				
				//Sustitución de los caracteres para que no se tengan en cuenta
				s = "<s> "+s;
				s2 = s.replace(". ", " <s> ");
				s = s2.replace(";", "@");
				s2 = s.replace(",", "@");
				s = s2.replace(":", "@");
				s2 = s.replace(")", "@");
				s = s2.replace("]", "@");
				s2 = s.replace("[", "@");
				s = s2.replace(",", "@");
				s2 = s.replace("?", "@");
				s = s2.replace("¿", "@");
				s2 = s.replace(".", "@");
				s = s2.replace("¡", "@");
				s2 = s.replace("!", "@");
				s = s2.replace("(", "@");
				s2 = s.replace(")", "@");
				s = s2.replace("\" ", "@");
				s2 = s.replace("-", "@");
				s = s2.replace("#", "@");
				s2 = s.replace(" ", "@");
				s = s2.replace("*", "@");
				s2 = s.replace("&", "@");
				s = s2.replace("$", "@");
				s2 = s.replace("%", "@");
				s = s2.replace("+", "@");
				s2 = s.replace("\"", "@");
				s = s2.replace(" ", "@");				
				if(!s.isEmpty()){
					lastpos = 0;
					// A token is the text between the previous separator and the current one.
					// Tracing "<s>@Hola@@3@gatos@" gives "<s>", "hola", an empty string that is
					// skipped, "<tokenNumber>" and "gatos".
					for (int pos=0;pos <=s.length()-1;pos++){
						if(s.charAt(pos)== ('@')||s.charAt(pos)== (':')||s.charAt(pos)== ('.')||s.charAt(pos)== (',')||s.charAt(pos)== (' ')||s.charAt(pos)== (')')||s.charAt(pos)== ('(')||s.charAt(pos)== ('/')){  //TODO Modificar palabras

							words = s.substring(lastpos,pos);
							words = words.toLowerCase();							
							//Sustitución de las cadenas con números
							if(!words.isEmpty()){
								// Any digit anywhere replaces the whole token, so "3", "2020" and
								// "n1" all count as "<tokenNumber>".
								if (words.contains("0")||words.contains("1")||words.contains("2")||words.contains("3")||words.contains("4")||
										words.contains("5")||words.contains("6")||words.contains("7")||words.contains("8")||words.contains("9")){
									
									words = "<tokenNumber>";
								}
								if(LM1.containsKey(words) && words!= "<tokenNumber>" && !words.contains("-")&& !words.contains("@")){
									int apparitions = LM1.get(words); 
									apparitions++;
									LM1.remove(words);
									LM1.put(words,apparitions);
								}
								else LM1.put(words,1);	
								// Added once for each non-empty token, whether its key is new or
								// already present.
								numberOfOneGrams++;
							}
							if (s.charAt(pos)==';'||s.charAt(pos)==':'||s.charAt(pos)=='.'||s.charAt(pos)==','|| s.charAt(pos)== (')')){
								if(pos+1<s.length() && s.charAt(pos+1)!= ' ')
									lastpos = pos+1;
								else {									
									lastpos = pos+2;
									pos = pos +1;
								}
							}							
							else lastpos = pos+1;
						}
					}
				}
			}
			
		br.close();
				
	}	
	
	/*Cuenta cuantas veces aparece cada secuencia de dos palabras en el fichero*/
	/*Crea el HASHMAP LM2*/
	public void TwoGram(String source) throws IOException {
		// Unlike OneGram, punctuation here becomes " <s> " boundary tokens rather than '@', and
		// hyphens become spaces. The two double-space passes turn runs of up to four spaces into
		// one.
		String s;
		String s2 = null;
		String words = null;
		int espacio = 0;
		int lastpos = 0;
		int posEspacio = 0;
				
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(source),"utf-8"));
		
			while(br.ready()){
				s = br.readLine();
				
		    	//Limpieza de los caracteres para que no se tengan en cuenta    	
				if(!s.isEmpty()){
			    	s = "<s> "+s;
					s2 = s.replace(". ", " <s> ");
					s = s2.replace("; ", " <s> ");
					s2 = s.replace(", ", " <s> ");
					s = s2.replace(":", " <s> ");
					s2 = s.replace(") ", " <s> ");
					s = s2.replace("]", " <s> ");
					s2 = s.replace("[", " <s> ");
					s = s2.replace(", ", " <s> ");
					s2 = s.replace("? ", " <s> ");
					s = s2.replace(" ¿", " <s> ");
					s2 = s.replace(".", " <s> ");					
					s = s2.replace(")", " <s> ");					
					s2 = s.replace("@", " <s> ");
					s = s2.replace(" (", " <s> ");
					s2 = s.replace(" \"", " <s> ");
					s = s2.replace("\" ", " <s> ");
					s2 = s.replace("-", " ");
					s = s2;
					s2 = s.replace("  ", " ");
					s = s2.replace("  ", " ");
					lastpos = 0;
					posEspacio = 0;
					espacio = 0;
					// lastpos marks the start of the previous word and posEspacio the start of the
					// current one, so each space after the first yields the two words before it.
					// For example, "<s> el gato come" gives "<s> el", then "el gato".
					for (int pos=0;pos <=s.length()-1;pos++){
						if(s.charAt(pos)== (' ')){
							if (espacio>0){
								
								words = s.substring(lastpos,pos);
								
								words = words.toLowerCase();
																
								//Sustitución de las cadenas con números
								if(words.substring(words.indexOf(" ")).contains("0")||words.substring(words.indexOf(" ")).contains("1")||words.substring(words.indexOf(" ")).contains("2")||words.substring(words.indexOf(" ")).contains("3")||words.substring(words.indexOf(" ")).contains("4")||
									words.substring(words.indexOf(" ")).contains("5")||words.substring(words.indexOf(" ")).contains("6")||words.substring(words.indexOf(" ")).contains("7")||words.substring(words.indexOf(" ")).contains("8")||words.substring(words.indexOf(" ")).contains("9")){
										
										words = words.substring(0,words.indexOf(" "))+" <tokenNumber>";
								}
								if(words.substring(0,words.indexOf(" ")).contains("0")||words.substring(0,words.indexOf(" ")).contains("1")||words.substring(0,words.indexOf(" ")).contains("2")||words.substring(0,words.indexOf(" ")).contains("3")||words.substring(0,words.indexOf(" ")).contains("4")||
										words.substring(0,words.indexOf(" ")).contains("5")||words.substring(0,words.indexOf(" ")).contains("6")||words.substring(0,words.indexOf(" ")).contains("7")||words.substring(0,words.indexOf(" ")).contains("8")||words.substring(0,words.indexOf(" ")).contains("9")){
											
											// A digit in the first word yields a leading space
											// before the marker, so "12 gatos" becomes "
											// <tokenNumber> gatos".
											words = " <tokenNumber>"+words.substring(words.indexOf(" "));
									}
								// Pairs made of two boundaries, or of a boundary next to a number
								// token, are dropped and not added to numberOfTwoGrams.
								if(!words.isEmpty() && !words.contains("<s> <s>") && !words.contains("<s> <tokenNumber>") && !words.contains("<tokenNumber> <s>") && words.trim()!=" "){
									if(LM2.containsKey(words)){
										int apparitions = LM2.get(words); 
										apparitions++;
										LM2.remove(words);
										LM2.put(words,apparitions);
									}else LM2.put(words,1);
									numberOfTwoGrams++;
								}							
							}else espacio++;							
							lastpos = posEspacio;
							posEspacio = pos+1;
						}
					}
				}
			}			
		br.close();					
	}
	
	/*Cuenta cuantas veces aparece cada secuencia de tres palabras en el fichero*/
	/*Crea el HASHMAP LM3*/
	public void ThreeGram(String source) throws IOException {
		// The cleaning list differs from TwoGram's. "[", "]", "@" and ")" not followed by a space
		// are left unchanged here, so the same text can split into different tokens for LM3 than
		// for LM2.
		String s;
		String s2 = null;
		String words = null;
		int lastpos = 0;
		int posEspacio = 0;
		int posAux = 0;
		int espacio = 0;
				
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(source),"utf-8"));
		
			while(br.ready()){
				s = br.readLine();
				//Limpieza de los caracteres para que no se tengan en cuenta
				if(!s.isEmpty()){					
			    	s = "<s> "+s;
					s2 = s.replace(". ", " <s> ");
					s = s2.replace("; ", " <s> ");
					s2 = s.replace(", ", " <s> ");
					s = s2.replace(":", " <s> ");
					s2 = s.replace(") ", " <s> ");
					s = s2.replace(", ", " <s> ");
					s2 = s.replace("? ", " <s> ");
					s = s2.replace(" ¿", " <s> ");
					s2 = s.replace(".", " <s> ");
					s = s2.replace(" (", " <s> ");
					s2 = s.replace(" \"", " <s> ");
					s = s2.replace("\" ", " <s> ");
					s2 = s.replace("-", " ");
					s = s2;
					s2 = s.replace("  ", " ");
					s = s2.replace("  ", " ");			
					espacio = 0;
					lastpos = 0;
					posEspacio = 0;
					// posAux, posEspacio and lastpos shift forward at each space, so the first two
					// spaces only fill the window. For "<s> a b c ", the spaces at 7 and 9 yield
					// "<s> a b" and then "a b c".
					for (int pos=0;pos <=s.length()-1;pos++){
					
						if(s.charAt(pos)== (' ')){
							if (espacio>1){								
								words = s.substring(lastpos,pos);
								words = words.toLowerCase();
								//Sustitución de las cadenas con números
								if(words.substring(0,words.indexOf(" ")).contains("0")||words.substring(0,words.indexOf(" ")).contains("1")||words.substring(0,words.indexOf(" ")).contains("2")||words.substring(0,words.indexOf(" ")).contains("3")||words.substring(0,words.indexOf(" ")).contains("4")||
										words.substring(0,words.indexOf(" ")).contains("5")||words.substring(0,words.indexOf(" ")).contains("6")||words.substring(0,words.indexOf(" ")).contains("7")||words.substring(0,words.indexOf(" ")).contains("8")||words.substring(0,words.indexOf(" ")).contains("9")){
									
									words = " <tokenNumber>"+words.substring(words.indexOf(" "));
								}
								if(words.substring(words.indexOf(" "),words.lastIndexOf(" ")).contains("0")||words.substring(words.indexOf(" "),words.lastIndexOf(" ")).contains("1")||words.substring(words.indexOf(" "),words.lastIndexOf(" ")).contains("2")||words.substring(words.indexOf(" "),words.lastIndexOf(" ")).contains("3")||words.substring(words.indexOf(" "),words.lastIndexOf(" ")).contains("4")||
										words.substring(words.indexOf(" "),words.lastIndexOf(" ")).contains("5")||words.substring(words.indexOf(" "),words.lastIndexOf(" ")).contains("6")||words.substring(words.indexOf(" "),words.lastIndexOf(" ")).contains("7")||words.substring(words.indexOf(" "),words.lastIndexOf(" ")).contains("8")||words.substring(words.indexOf(" "),words.lastIndexOf(" ")).contains("9")){
											
											words = words.substring(0,words.indexOf(" "))+" <tokenNumber>"+words.substring(words.lastIndexOf(" "));
									}
								if(words.substring(words.lastIndexOf(" ")).contains("0")||words.substring(words.lastIndexOf(" ")).contains("1")||words.substring(words.lastIndexOf(" ")).contains("2")||words.substring(words.lastIndexOf(" ")).contains("3")||words.substring(words.lastIndexOf(" ")).contains("4")||
										words.substring(words.lastIndexOf(" ")).contains("5")||words.substring(words.lastIndexOf(" ")).contains("6")||words.substring(words.lastIndexOf(" ")).contains("7")||words.substring(words.lastIndexOf(" ")).contains("8")||words.substring(words.lastIndexOf(" ")).contains("9")){
											
											words = words.substring(0,words.lastIndexOf(" "))+" <tokenNumber>";
									}
								//Se comprueban las premisas necesarias para añadir, sino no lo añade								
								if(!words.isEmpty() &&!words.contains("<tokenNumber> - <tokenNumber>") && !words.contains("<tokenNumber> <s> <tokenNumber>") && !words.contains("<s> <tokenNumber> <s>") && !words.contains("<s> <s>") &&!words.endsWith("<s> <s> <s>") && words.trim()!=" "){
										if(LM3.containsKey(words)){
											int apparitions = LM3.get(words); 
											apparitions++;
											LM3.remove(words);
											LM3.put(words,apparitions);
										}else LM3.put(words,1);
										
										numberOfThreeGrams++;
										
								}
							}else espacio++;								
							lastpos = posAux;
							posAux = posEspacio;
							posEspacio = pos+1;
						}
					}
				}
			}		
		br.close();
	}
	
	public void Show (){

		// Pairs each map's size (distinct keys) with its total (occurrences), so repetition shows
		// up as the total exceeding the size.
		System.out.println("El tamaño del HashMap 1 es: "+LM1.size());
		System.out.println("El numero de palabras es: "+ numberOfOneGrams);
		System.out.println("El tamaño del HashMap 2 es: "+LM2.size());
		System.out.println("El numero de palabras es: "+ numberOfTwoGrams);
		System.out.println("El tamaño del HashMap 3 es: "+LM3.size());
		System.out.println("El numero de palabras es: "+ numberOfThreeGrams);
		System.out.println("El tamaño del HashMap 2c es: "+ LM2C.size());
	}

	/*Crea el modelo de lenguaje a partir de la carpeta de textos UTF-8 dada y lo guarda en ficheros de texto*/
	public static void main(String[] args) throws IOException {
		// args[0] must name the corpus folder, or an ArrayIndexOutOfBoundsException is thrown. The
		// run counts, reports and then saves, so the saved files hold this run's counts.
		LanguageModel lm = getLanguageModel();
		lm.createML(new File(args[0]));
		lm.Show();
		lm.saveMLtxt();
	}

}
