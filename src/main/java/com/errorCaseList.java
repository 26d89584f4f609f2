package com;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clase de la lista de casos erroneos. Dicha lista contiene todas la palabras mal escritas del documento
 * junto con el contexto.
 *
 */
public class errorCaseList {
	
	private ArrayList <errorCase> list = new ArrayList <errorCase>();
	private String initialText;
	private int index = 0;
	/**
	 * A single shared instance holds all state. CorrectOneText clears it for every line, which
	 * discards any case list in progress.
	 */
	private static errorCaseList myErrorCaseList =  new errorCaseList();
	
	/**
	 * Consructor privado para conseguir el singleton
	 */
	private errorCaseList(){
		
	}
	
	/**
	 * Metodo para conseguir el singleton.
	 * @return devuelve el singleton
	 */
	public static errorCaseList getErrorCaseList(){
		return myErrorCaseList;
	}
	
	/**
	 * asigna el texto inicial con el que se trabaja
	 * @param iText texto
	 */
	public void setInitialText(String iText){
		initialText = iText;
	}
	
	/**
	 * pasa al siguiente caso erroneo de la lista
	 * @return booleano indicando si el siguiente caso existe o no
	 */
	public boolean addIndex(){
		boolean continuar = false;
		// index may reach list.size(). After that, the getters that use the current case
		// (list.get(index)) throw IndexOutOfBoundsException.
		index ++;
		if (index < list.size()){
			continuar = true;
		}
		return continuar;
	}
	
	/**
	 * metodo que buscar palabras mal escritas en el texto.
	 */
	public void createList(){
		String  textAux1 = initialText, textAux2=null;
		String words = null, anterior = null, posterior = null, wrongWord = null;
		int positionInText = 0, lastpos = 0, posEspacio = 0, posAux = 0, espacio = 0;
		/* Si el texto inicial no esta vacio */
		if (!(initialText.isEmpty())){
			//Escapamos todos los signos que separan frases
			textAux2 = "<s> " + textAux1 + " <s> <s>";
			// The leading "<s> " gives the first word a previous token, and the trailing " <s>
			// <s>" gives the last word a next token plus a closing space, so the three-word window
			// below also reaches the edges of the text.
			textAux1 = textAux2; textAux2 = textAux1.replace(". ", " <s> ");
			textAux1 = textAux2.replace(";", " <s> "); textAux2 = textAux1.replace(",", " <s> ");
			textAux1 = textAux2.replace(":", " <s> "); textAux2 = textAux1.replace(")", " <s> ");
			textAux1 = textAux2.replace(",", " <s> "); textAux2 = textAux1.replace("?", " <s> ");
			textAux1 = textAux2.replace("¿", " <s> "); textAux2 = textAux1.replace("+", " <s> ");
			textAux1 = textAux2.replace("*", " <s> "); textAux2 = textAux1.replace("_", " <s> ");
			textAux1 = textAux2.replace("&", " <s> "); textAux2 = textAux1.replace("/", " <s> ");
			textAux1= textAux2.replace("=", " <s> ");
			textAux2= textAux1.replace(".", " <s> "); textAux1 = textAux2.replace("(", " <s> ");
			textAux2= textAux1.replace("\"", " <s> "); textAux1 = textAux2.replace("\\", " <s> "); 
			// Hyphens become plain spaces, not separators, so each part of a hyphenated word is
			// checked as its own word in the same sentence.
			textAux2= textAux1.replace("-", " "); textAux1 = textAux2.replace("...", "<s>");
			//Eliminamos los carácteres especiales
			textAux2 = textAux1.replace("\n", " "); textAux1=textAux2.replace("º", " ");
			textAux2 = textAux1.replace("ª", " "); textAux1=textAux2.replace("\"", " ");
			
			textAux2 = textAux1.replace("\t", " <s> "); textAux1=textAux2.replace("\n", "<s>");
			textAux2 = textAux1.replace("\f", " "); textAux1=textAux2.replace("'", " ");
			textAux2 = textAux1.replace("\r", " "); textAux1=textAux2.replace("\b", " ");
			
			// The window splits on single spaces, so runs of spaces must collapse until none are
			// left. Otherwise empty tokens would enter the window.
			while (textAux1.contains("  ")){
				textAux2 = textAux1.replace("   ", " ");
				textAux1 = textAux2.replace("  ", " ");
			}
			/* Buscamos palabras mal escritas en el texto teniendo en cuenta las posiciones de inicio frase */
			espacio=0;
			lastpos = 0;
			posEspacio = 0;
			// This slides a window of three tokens over the text. lastpos, posAux and posEspacio
			// hold the starts of the last three tokens. For "hola mundo" the padded text is "<s>
			// hola mundo <s> <s>". The space at 14 yields "<s> hola mundo" with "hola" as the word
			// checked, and the space at 18 yields "hola mundo <s>" with "mundo" checked.
			for (int pos=0;pos<=textAux1.length()-1;pos ++){
				if (textAux1.charAt(pos) == ' '){
					if (espacio>1){
						words = textAux1.substring(lastpos,pos);
						anterior = words.substring(0, words.indexOf(' '));
						wrongWord = words.substring(words.indexOf(' ')+1, words.lastIndexOf(' '));
						posterior = words.substring(words.lastIndexOf(' ')+1);
						/* Las palabras que empiezan por <s> son palabras de separación de frases, no se lee, ya que
						 * simplemente es un token necesario para indicar posición de inicio de frase. */
						words = words.toLowerCase();
						/* Gestionamos los casos en los que la palabra anterior contiene números */
						if (words.substring(0, words.indexOf(' ')).contains("0") || 
							words.substring(0, words.indexOf(' ')).contains("1") || 
							words.substring(0, words.indexOf(' ')).contains("2") || 
							words.substring(0, words.indexOf(' ')).contains("3") || 
							words.substring(0, words.indexOf(' ')).contains("4") || 
							words.substring(0, words.indexOf(' ')).contains("5") ||
							words.substring(0, words.indexOf(' ')).contains("6") || 
							words.substring(0, words.indexOf(' ')).contains("7") || 
							words.substring(0, words.indexOf(' ')).contains("8") || 
							words.substring(0, words.indexOf(' ')).contains("9")){
							words = " <tokenNumber>" + words.substring(words.indexOf(' '));
						}
						// Gestionamos en caso de que el la palabra errónea se encuentre con tokenNumbers en medio de la frase
						if (words.substring(words.indexOf(' '),words.lastIndexOf(' ')).contains("0") || 
							words.substring(words.indexOf(' '),words.lastIndexOf(' ')).contains("1") || 
							words.substring(words.indexOf(' '),words.lastIndexOf(' ')).contains("2") || 
							words.substring(words.indexOf(' '),words.lastIndexOf(' ')).contains("3") || 
							words.substring(words.indexOf(' '),words.lastIndexOf(' ')).contains("4") || 
							words.substring(words.indexOf(' '),words.lastIndexOf(' ')).contains("5") ||
							words.substring(words.indexOf(' '),words.lastIndexOf(' ')).contains("6") || 
							words.substring(words.indexOf(' '),words.lastIndexOf(' ')).contains("7") || 
							words.substring(words.indexOf(' '),words.lastIndexOf(' ')).contains("8") || 
							words.substring(words.indexOf(' '),words.lastIndexOf(' ')).contains("9")){
							words = words.substring(0, words.indexOf(' ')) + " <tokenNumber>" + words.substring(words.lastIndexOf(' '));
							// A middle word with a digit becomes "<tokenNumber>". The filter below
							// then rejects it, so words containing digits are never reported.
							wrongWord="<tokenNumber>";
						}
						//Gestionamos en caso de que haya palabras número (0-9) al final de la palabra errónea
						if (words.substring(words.lastIndexOf(' ')).contains("0") || 
							words.substring(words.lastIndexOf(' ')).contains("1") || 
							words.substring(words.lastIndexOf(' ')).contains("2") || 
							words.substring(words.lastIndexOf(' ')).contains("3") || 
							words.substring(words.lastIndexOf(' ')).contains("4") || 
							words.substring(words.lastIndexOf(' ')).contains("5") ||
							words.substring(words.lastIndexOf(' ')).contains("6") || 
							words.substring(words.lastIndexOf(' ')).contains("7") || 
							words.substring(words.lastIndexOf(' ')).contains("8") || 
							words.substring(words.lastIndexOf(' ')).contains("9")){
							words = words.substring(0, words.lastIndexOf(' ')) + " <tokenNumber>";
						}
							
						if (!(words.isEmpty())){
							// Windows that hold two separators in a row or number-separator-number
							// patterns are skipped, so no case is built across a sentence
							// boundary.
							if (!(words.contains("<tokenNumber> - <tokenNumber>")||
								words.contains("<tokenNumber> <s> <tokenNumber>")||
								words.contains("<s> <tokenNumber> <s>")|| 
								words.contains("<s> <s>")|| 
								words.endsWith("<s> <s> <s>") || words.trim() == " ")){
								if (!((wrongWord.equals("<tokenNumber>") || wrongWord.equals("<s>") ||
									wrongWord.contains("<") || wrongWord.contains(">") || wrongWord.contains(" ") ||
									(wrongWord.trim() == " ") || (wrongWord.trim() == "") || wrongWord.contains("\\")))){
									// The word counts as correct if either the word as written or
									// its lowercase form is in the dictionary. This accepts
									// capitalised words at the start of a sentence.
									if (!(Dictionary.getDictionary().search(wrongWord) || Dictionary.getDictionary().search(wrongWord.toLowerCase()))){
										// Positions are looked up in initialText because the
										// padded, tokenized text has different offsets.
										positionInText = getPosInText(wrongWord);
										// A word with no usable occurrence in initialText is not
										// recorded.
										if (positionInText != -1){
											errorCase errorCase1 = new errorCase(anterior,wrongWord,posterior,positionInText);
											list.add(errorCase1);
										}
									}
								}
							}
						}
					}else{
						// The first two spaces only fill the window. No word is checked until
						// three tokens are known.
						espacio++;
					}
					lastpos = posAux;
					posAux = posEspacio;
					posEspacio = pos+1;
				}
			}
		}
	}
	
	/**
	 * Función que comprueba si existe un determinado caso de error.
	 * @param ww palabra mal escrita
	 * @param position posición donde se encuentra
	 * @return un booleano indicando si ya exste o no
	 */
	private boolean alreadyExist(String ww, int position){
		boolean registered = false;
		// Comprobamos si ya hay un caso en la lista para la misma posición
		if (list != null){
			for (int index = 0;index<list.size();index ++){
				// Only the position is compared, so a second case can never claim the same offset.
				if (list.get(index).getPosition() == position){
					/* si ya existe un caso en esa posición devolveremos registered = true */
					registered = true;
				}
			}
		}
		return registered;
	}
	
	/**
	 * Getter de la lista de casos erroneos
	 * @return devuelve la lista de casos erroneos
	 */
	public ArrayList<errorCase> getList(){
		return list;
	}
	
	/**
	 * Busca el la posición en el texto de una palabra errónea
	 * @param ww palabra errónea
	 * @return Posición de la palabra en el texto
	 */
	private int getPosInText (String ww){
		int index = -1;
		boolean founded = false;
		
		index = initialText.indexOf(ww);
		// This returns the first occurrence that no listed case already uses and that has no letter
		// (A-Z, a-z or a Latin-1 letter such as 'á' or 'Ñ') touching it. Because cases are added in
		// text order, repeated words map to successive occurrences.
		while ((index+1 < initialText.length())&& !founded){
			if (alreadyExist(ww, index)){
				index = initialText.indexOf(ww, index+1);
			}else{
				/* En principio damos la posición por buena */
				founded = true; // salimos del bucle
				/* En caso de que encontremos a la izquierda de la palabra una letra seguiríamos buscando */
				if ((index-1) >= 0){
					if (((initialText.charAt(index-1) >= 65) && (initialText.charAt(index-1) <= 90)) 
						|| ((initialText.charAt(index-1) >= 97) && (initialText.charAt(index-1) <= 122))
						|| ((initialText.charAt(index-1) >= 192) && (initialText.charAt(index-1) <= 255))){
							founded = false;
					}
				}
				/* En caso de que encontremos a la derecha de la palabra una letra seguiríamos buscando */
				if ((index+ww.length()+1) < initialText.length()){
					if (((initialText.charAt(index+ww.length()) >= 65) && (initialText.charAt(index+ww.length()) <= 90)) 
							|| ((initialText.charAt(index+ww.length()) >= 97) && (initialText.charAt(index+ww.length()) <= 122))
							|| ((initialText.charAt(index+ww.length()) >= 192) && (initialText.charAt(index+ww.length()) <= 255))){
								founded = false;
					}
				}
				//Si fouded es false buscamos otra repetición de esta palabra en el texto
				if (!founded){
					index = initialText.indexOf(ww, index+1);
				}
			}
		}
		return index;
	}
	
	/**
	 * Función para omitir (dar por buena la palabra actual)
	 */
	public void omit(){
		// Setting the election to the wrong word itself makes the later replacement leave the word
		// as it is.
		String palabra = list.get(index).getWrongWord();
		list.get(index).setEleccion(palabra);	
	}
	
	/**
	 * Funcion para omitir todas las apariciones de esta palabra errornea (dar por buena la palabra actual)
	 */
	public void omitAll(){
		String word = list.get(index).getWrongWord();
		//Buscamos y en el resto de casos errorneos y modificamos para todos aquellos que sea la misma palabra errorSnea
		for (int x=0; x<list.size();x++){
			if (list.get(x).getWrongWord().equals(word)){
				list.get(x).setEleccion(list.get(index).getWrongWord());
			}
		}		
	}

	/**
	 * Funcion para cambiar la palabra seleccionada por el usuario
	 * @param elec palabra seleccionada por el usuario
	 */
	public void change(String elec){
		list.get(index).setEleccion(elec);
	}
	
	/**
	 * Funcion para cambiar todas las apariciones de la palabra mál escrita por la palabra seleccionada
	 * @param elec paabra seleccionada por el usuario
	 */
	public void changeAll(String elec){
		String word = list.get(index).getWrongWord();
		// Unlike omitAll, this starts at the current index, so earlier matching cases keep their
		// elections.
		for (int y=index; y<list.size();y++){
			if (list.get(y).getWrongWord().equals(word)){
				list.get(y).setEleccion(elec);
			}
		}		
	}
	
	/**
	 * Realiza las distintas modificaciones de las palabras mal escritas por las cambiadas por el usuario
	 * @return Texto final del documento con las palabras mal escritas cambiadas.
	 */
	public String makeChanges(){
		String aux = "";
		String aux2 = "";
		String aux3 = "";
		int posicionAnterior;
		if(index>= list.size()){
			aux = "";
			aux2 = "";
			aux3 = "";
			if (list.size()>0){
				posicionAnterior = initialText.length();
				
				// Cases are applied from last to first, each inside its own slice [position, next
				// position). A replacement that changes length therefore never shifts an earlier
				// case's offset. For cases at 0 and 5 in "hola mundo", the slices are [5,10) and
				// then [0,5). This relies on the list being in ascending position order.
				for (int x = list.size()-1; x>=0; x--){
					aux = initialText.substring(list.get(x).getPosition(), posicionAnterior);
					posicionAnterior = list.get(x).getPosition();
					// An election containing "void" leaves that slice unchanged.
					if (!(list.get(x).getElection().contains("void"))){
						// Both are quoted, so brackets, '$' and '\' are replaced as plain text.
						aux2 = aux.replaceFirst(Pattern.quote(list.get(x).getWrongWord()), Matcher.quoteReplacement(list.get(x).getElection()));
						aux = aux2;
					}
					aux3 = aux+aux3;
				}
				
				aux = initialText.substring(0, posicionAnterior);
				aux3 = aux+aux3;
			}else{
				aux3 = initialText;
			}
		}else{
			// en otro caso se devuelve el texto original sin cambios
			aux3 = initialText;
		}
		return aux3;
	}
	
	/**
	 * Getter de la palabra errónea actual
	 * @return palabra errónea actual
	 */
	public String getWrongWord(){
		return list.get(index).getWrongWord();
	}

	/**
	 * Getter de la elección del usaurio para la palabra mal escrita actual.
	 * @return Elección del usuario para la palabra mal escrita actual.
	 */
	public String getElection(){
		return list.get(index).getElection();
	}
	
	/**
	 * Devuelve la lista de sugerencias del caso actual.
	 * @return Lista de sugerencias del caso actual
	 * @throws IOException Gestion de errores derivados de la lectura.
	 */
	public String[] getListaSugerencias() throws IOException{
		return list.get(index).getListaSugerencias();
	}
	
	/**
	 * Función de autocorrección global para todos los casos erroneos de la lista.
	 * @throws IOException Gestion de errores en la lectura.
	 */
	public void AutoCorrection() throws IOException{
		boolean fin = true;
		// Each case from the current index takes its first suggestion. The loop ends when addIndex
		// returns false, with index equal to list.size(). An empty list does nothing.
		while (fin && list.size()>0){
			list.get(index).setFirstSug();
			fin = addIndex();
		}
	}
	
	/**
	 * Función que realiza la corrección de un texto entero y devuelve un fichero con las correcciones.
	 * @param f Fichero con el textoa analizar.
	 * @throws IOException Gestion de errores en la lectura.
	 */
	public void CorrectOneText(File f) throws IOException{
		EncodingDetector ed = new EncodingDetector();
		String encoding = ed.Detect(f.toString());
		BufferedReader br;
		String s = "";
		// If encoding is UTF-8
		if (encoding == "UTF-8") {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(f),"utf-8"));
		// If encoding is not UTF-8
		} else {
			// Read it as Cp1252
			br = new BufferedReader(new InputStreamReader(new FileInputStream(f),"Cp1252"));			
		}
		// Output file path
		String source = f.toString().replace(".txt", "-new.txt");
		BufferedWriter out = null;
		// The output file is written anew, so running again on the same file replaces the earlier
		// output. Output is always written as Cp1252, whatever the input encoding.
		out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(source), "Cp1252"));
		// Each line is corrected on its own, so case positions are relative to that line.
		while (br.ready()){
			s = br.readLine();
			//Reiniciar el corrector,lista de sugerencias, eleccio usuario y palabra incorrecta
			errorCaseList.getErrorCaseList().clear();
			errorCaseList.getErrorCaseList().setInitialText(s);
			errorCaseList.getErrorCaseList().createList();
			try{
				errorCaseList.getErrorCaseList().AutoCorrection();
				String resp = errorCaseList.getErrorCaseList().makeChanges();
				out.write(resp);
				out.newLine();				
			} catch (IOException e) {
				if (out != null){
					out.close();
				}
				br.close();
				// The error goes to the caller instead of a truncated file shown as done.
				throw e;
			}
		}
		// Close files
		br.close();
		if (out != null){
			out.close();
		}
	}
	
	//CLEAR
	/**
	 * Reinicia los atributos de la clase
	 */
	public void clear(){
		index = 0;
		initialText = "";
		list.clear();
	}
	
	/**
	 * Función que realiza la corrección automática de un lote de texto. Genera un fichero corregido por cada texto.
	 * @param selectedFile Directorio con los textos a analizar.
	 * @throws IOException Gestion de errores en la lectura.
	 */
	public void CorrectGroupText(File selectedFile) throws IOException{
		File[] files = selectedFile.listFiles();
		    // Only direct children that are regular files ending in ".txt" are processed.
		    // Subdirectories are not searched.
		    for (final File file : files) {
		        if (file.isFile() && file.toString().endsWith(".txt")){
		        	CorrectOneText(file);
		        	
				}
		    }
	}
	
	/**
	 * Getter del contexto del caso de error actual
	 * @return Palabras del contexto del caso de error actual
	 */
	public String getContext(){
		// Calculamos las posiciones iniciales y de final por defecto
		int pos = list.get(index).getPosition();
		// The context is at most 50 characters on each side of the word. It is then trimmed inward
		// to the nearest boundary so it does not start or end mid-word.
		int posStart = pos - 50;
		int posEnd = pos + 50;
		// Miramos que estas posiciones sean correctas
		boolean founded = false;
		if (posStart > 0){
			while ((posStart < pos) && (founded == false)){
				posStart ++;
				if ((initialText.charAt(posStart) == '¿') || (initialText.charAt(posStart) == '?')
					|| (initialText.charAt(posStart) == ' ') || (initialText.charAt(posStart) == ')') 
						|| (initialText.charAt(posStart) == '(')){
					founded = true;
				}
				// Utilizado para los numeros decimales xxx.xx
				if ((initialText.charAt(posStart) == ',') || (initialText.charAt(posStart) == ':') 
						|| (initialText.charAt(posStart) == '.')){
					if (initialText.charAt(posStart + 1) == ' '){
						founded = true;
					}
				}
				if (founded){
					if (posStart < pos){
						posStart ++;
					}
				}
			}
		}else if (posStart <0){
			posStart = 0;
		}
		
		founded = false;
		if (posEnd < initialText.length()){
			while ((posEnd > pos) && (founded == false)){
				posEnd --;
				if ((initialText.charAt(posEnd) == '¿') || (initialText.charAt(posEnd) == '?')
						|| (initialText.charAt(posEnd) == ' ') || (initialText.charAt(posEnd) == ')') 
						|| (initialText.charAt(posEnd) == '(')){
					founded = true;
				}
				// Utilizado para los numeros decimales xxx.xx
				if ((initialText.charAt(posEnd) == ',') || (initialText.charAt(posEnd) == ':') 
						|| (initialText.charAt(posEnd) == '.')){
					if (initialText.charAt(posEnd + 1) == ' '){
						founded = true;
					}
				}
			}
		}else if (posEnd > initialText.length()){
			posEnd = initialText.length();
		}

		return initialText.substring(posStart, posEnd);
	}
}
