/*
 * Holds one misspelled word with the words before and after it, and ranks correction candidates
 * for it. MakeCandidates supplies words at edit distance one and two from the lowercased word.
 * Each candidate gets a score from the language model singleton's n-gram counts and goes into two
 * parallel lists kept in ascending score order, so the likeliest word comes first.
 * getListaSugerencias and setFirstSug each rebuild these lists before reading them, and every
 * suggestion handed out is recased by setMay to match the capitalisation of the wrong word.
 */
package com;

import java.io.IOException;
import java.util.ArrayList;

public class errorCase {

	/**
	 * Words before and after the error; they build the bigram and trigram keys and are lowercased
	 * at each lookup.
	 */
	private String anterior;
	private String wrongWord;
	private String posterior;
	/**
	 * Holds "<void>" until setEleccion stores a recased choice.
	 */
	private String eleccion; // cambio correspondiente
	/**
	 * Parallel lists: entry i of one is scored by entry i of the other, and scores ascend.
	 */
	private ArrayList<String> listaSugerencias; // listado con las palabras más probables, ordenadas
	private ArrayList<Integer> listaProbabilidades; // listado con las probabilidades de cada candidata
	private int position;

	public errorCase(String ant, String ww, String post, int pos) {
		anterior=ant;
		posterior=post;
		wrongWord=ww;
		eleccion="<void>";
		this.position=pos;
		
		listaSugerencias= new ArrayList<String>();
		listaProbabilidades= new ArrayList<Integer>();
	}
	
	public void setListaSugerencias() throws IOException {
		// Each call builds the lists anew, so a second call does not repeat the candidates.
		listaSugerencias.clear();
		listaProbabilidades.clear();
		MakeCandidates mc = new MakeCandidates();
		// Candidates come from the lowercase form; capitalisation is restored later by setMay.
		mc.produceCandidates(wrongWord.toLowerCase());
		int prob = 0;
		for(int i=0; i<mc.candidatasDist1.size(); i++) {
			// Distance-one candidates are inserted before distance-two ones, so on equal scores a
			// distance-one candidate stays ahead.
			prob = getProbabilityBi(mc.candidatasDist1.get(i));
			insert(mc.candidatasDist1.get(i), prob);
		}
		for(int i=0; i<mc.candidatasDist2.size(); i++) {
			prob = getProbabilityBi(mc.candidatasDist2.get(i));
			insert(mc.candidatasDist2.get(i),prob);
		}
	}
	
	/**
	 * Places the candidate before the first of the leading eight entries whose score is strictly
	 * greater, which keeps the lists sorted with lower (likelier) scores first.
	 */
	private void insert(String candidate, int prob) throws IOException {
		int position=0;
		boolean inserted=false;
		if(listaSugerencias.size()>0) {
		while(position< listaSugerencias.size() && position<8 && inserted==false) {
			// Strict comparison puts ties after existing entries; with scores [3,5,7], a new 5
			// skips 3 and 5 and lands at index 2, giving [3,5,5,7].
			if(prob < listaProbabilidades.get(position)){
					listaSugerencias.add(position,candidate);
					listaProbabilidades.add(position,prob);
					inserted=true;
			}else {
				position++;
			}
		}
		// A candidate that beats none of the first eight is appended only while fewer than nine
		// entries are stored.
		if(inserted==false && listaProbabilidades.size()<9) {
				//hay que insertar al final
			listaSugerencias.add(listaSugerencias.size(),candidate);
			listaProbabilidades.add(listaProbabilidades.size(),prob);
			
		}
		}else {
			// First candidate on an empty list needs no search.
			listaSugerencias.add(0, candidate);
			listaProbabilidades.add(0,prob);
		}
	}
	
	private void move(int position) {
		for(int cont=listaSugerencias.size(); cont>=position; cont--) {
			listaSugerencias.set(cont+1,listaSugerencias.get(cont+1));
			listaProbabilidades.set(cont+1,listaProbabilidades.get(cont+1));
		}
	}
	
	private void getProbability2(String candidate) throws IOException {
		String palabra="";
		LanguageModel.getLanguageModel().LM1.get(candidate);
		palabra=anterior+" "+candidate;
		LanguageModel.getLanguageModel().LM2.get(palabra);
		palabra=anterior+" "+candidate+" "+posterior;
		LanguageModel.getLanguageModel().LM3.get(palabra);
		
	}
		
	//Laplace smoothing
	private int getProbability(String candidate) throws IOException {
		String palabra="";
		int ci=0;
		int cj=0;
		int ck=0;
		double prob=0;
		double prob2=0;
		double prob3=0;
		int probLog=0;
		
		// Chains P(anterior), P(candidate|anterior) and P(posterior|anterior candidate) from raw
		// counts when all three n-grams are found; when one is missing, the factors are recomputed
		// in add-one form with table sizes added to the denominators.
		if(LanguageModel.getLanguageModel().LM1.containsKey(this.anterior.toLowerCase())) {
			ci=LanguageModel.getLanguageModel().LM1.get(anterior.toLowerCase());
			prob=((double)ci/LanguageModel.getLanguageModel().numberOfTwoGrams);
			palabra=anterior.toLowerCase()+" "+candidate.toLowerCase();
			if(LanguageModel.getLanguageModel().LM2.containsKey(palabra)) {
				cj=LanguageModel.getLanguageModel().LM2.get(palabra);
				prob2=(double)cj/ci;
				palabra+=" "+posterior.toLowerCase();
				if(LanguageModel.getLanguageModel().LM3.containsKey(palabra)) {
					ck=LanguageModel.getLanguageModel().LM3.get(palabra);
					prob3=(double)ck/cj;
				}else {
					prob=(double)(ci+1)/LanguageModel.getLanguageModel().numberOfOneGrams;
					prob2=(double)(cj+1)/ci;
					prob3=(double)(ck+1)/(cj+LanguageModel.getLanguageModel().LM2.size());
				}
			}else {
				prob=(double)(ci+1)/LanguageModel.getLanguageModel().numberOfOneGrams;
				prob2=(double)(cj+1)/(ci+LanguageModel.getLanguageModel().LM1.size());
				prob3=(double)(ck+1)/(cj+LanguageModel.getLanguageModel().LM2.size());
			}
		}else {
			prob=(double)(ci+1)/LanguageModel.getLanguageModel().numberOfOneGrams;
			prob2=(double)(cj+1)/(ci+LanguageModel.getLanguageModel().LM1.size());
			prob3=(double)ck/(cj+LanguageModel.getLanguageModel().LM3.size());
		}
		// Sum of negative natural logs truncated to int, so a smaller result means a likelier
		// candidate.
		probLog=(int) -(Math.log(prob)+Math.log(prob2)+Math.log(prob3));
		
		return probLog;
	}
	
	private int getProbabilityUni(String candidate) throws IOException {
		int count=0;
		double prob=0;
		double prob2=0;
		double prob3=0;
		int probLog=0;
		
		// Three independent unigram factors; a word absent from LM1 leaves its factor at 0.
		if(LanguageModel.getLanguageModel().LM1.containsKey(this.anterior.toLowerCase())) {
			count=LanguageModel.getLanguageModel().LM1.get(anterior.toLowerCase());
			prob=(double)(count+1)/LanguageModel.getLanguageModel().numberOfOneGrams;
		}
		if(LanguageModel.getLanguageModel().LM1.containsKey(candidate.toLowerCase())) {
			count=LanguageModel.getLanguageModel().LM1.get(candidate.toLowerCase());
			prob2=(double)(count+1)/LanguageModel.getLanguageModel().numberOfOneGrams;
		}
		if(LanguageModel.getLanguageModel().LM1.containsKey(this.posterior.toLowerCase())) {
			count=LanguageModel.getLanguageModel().LM1.get(posterior.toLowerCase());
			prob3=(double)(count+1)/LanguageModel.getLanguageModel().numberOfOneGrams;
		}

		probLog=(int) -(Math.log(prob)+Math.log(prob2)+Math.log(prob3));
		
		return probLog;
	}
	
	private int getProbabilityBi(String candidate) throws IOException {
		String palabra="";
		int countUni=0;
		int countBi=0;
		double prob=0;
		double prob2=0;
		int probLog=0;
		// First factor scores the candidate after the left neighbour, the second scores the right
		// neighbour after the candidate.
		palabra=anterior.toLowerCase()+" "+candidate.toLowerCase();
		if(LanguageModel.getLanguageModel().LM1.containsKey(this.anterior.toLowerCase())) {
			countUni=LanguageModel.getLanguageModel().LM1.get(anterior.toLowerCase());
			if(LanguageModel.getLanguageModel().LM2.containsKey(palabra)) {
				countBi=LanguageModel.getLanguageModel().LM2.get(palabra);
				// Add-one estimate; with countBi=4, countUni=10 and 1000 LM1 entries this is
				// 5/1010, about 0.00495, whose negative log is about 5.3.
				prob=(double)(countBi+1)/(countUni+LanguageModel.getLanguageModel().LM1.size());
			}	
		}
		
		palabra=candidate.toLowerCase()+" "+posterior.toLowerCase();
		if(LanguageModel.getLanguageModel().LM1.containsKey(candidate.toLowerCase())) {
			countUni=LanguageModel.getLanguageModel().LM1.get(candidate.toLowerCase());
			if(LanguageModel.getLanguageModel().LM2.containsKey(palabra)) {
				countBi=LanguageModel.getLanguageModel().LM2.get(palabra);
				prob2=(double)(countBi+1)/(countUni+LanguageModel.getLanguageModel().LM1.size());
			}
		}
		
		// If either bigram or its first word is unknown, its factor stays 0, the log is negative
		// infinity and the cast yields Integer.MAX_VALUE; insert then never places such a
		// candidate ahead of another and appends it only while fewer than nine are stored.
		probLog=(int) -(Math.log(prob)+Math.log(prob2));
		
		return probLog;
	}
	
	private int getProbability3(String candidate) throws IOException {
		String palabra="";
		int ci=0;
		int cj=0;
		int ck=0;
		double prob=0;
		double prob2=0;
		double prob3=0;
		int probLog=0;
		
		if(LanguageModel.getLanguageModel().LM1.containsKey(this.anterior.toLowerCase())) {
			ci=LanguageModel.getLanguageModel().LM1.get(anterior.toLowerCase());
			palabra=anterior.toLowerCase()+" "+candidate.toLowerCase();
			if(LanguageModel.getLanguageModel().LM2.containsKey(palabra)) {
				cj=LanguageModel.getLanguageModel().LM2.get(palabra);
				palabra+=" "+posterior.toLowerCase();
				if(LanguageModel.getLanguageModel().LM3.containsKey(palabra)) {
					ck=LanguageModel.getLanguageModel().LM3.get(palabra);
				}
			}
		}
		// Add-one smoothing at all three levels, so a missing n-gram lowers its factor instead of
		// making it zero.
		prob=(double)(ci+1)/LanguageModel.getLanguageModel().numberOfOneGrams;
		prob2=(double)(cj+1)/(ci+LanguageModel.getLanguageModel().LM1.size());
		prob3=(double)(ck+1)/(cj+LanguageModel.getLanguageModel().LM2.size());
		
		probLog=(int) -(Math.log(prob)+Math.log(prob2)+Math.log(prob3));
		
		return probLog;
	}
	
	public String[] getListaSugerencias() throws IOException {
		String primera="";
		String segunda="";
		String tercera="";
		String cuarta="";
		String quinta="";
		// Rebuilds the ranking on every call.
		setListaSugerencias();
		int longitud=this.listaSugerencias.size();
		// Prints the number of candidates to standard output.
		System.out.println(longitud);
		switch (longitud){
		case 0:
			break;
		case 1:
			primera= setMay(listaSugerencias.get(0));
			break;
		case 2:
			primera= setMay(listaSugerencias.get(0));
			segunda= setMay(listaSugerencias.get(1));
			break;
		case 3:
			primera= setMay(listaSugerencias.get(0));
			segunda= setMay(listaSugerencias.get(1));
			tercera= setMay(listaSugerencias.get(2));
			break;
		case 4:
			primera= setMay(listaSugerencias.get(0));
			segunda= setMay(listaSugerencias.get(1));
			tercera= setMay(listaSugerencias.get(2));
			cuarta= setMay(listaSugerencias.get(3));
			break;
		default:
			primera= setMay(listaSugerencias.get(0));
			segunda= setMay(listaSugerencias.get(1));
			tercera= setMay(listaSugerencias.get(2));
			cuarta= setMay(listaSugerencias.get(3));
			quinta= setMay(listaSugerencias.get(4));
			break;
		}
		// Always five entries; slots beyond the candidate count stay "".
		String [] listaSugerenciasString = {primera,segunda,tercera,cuarta,quinta};
		return listaSugerenciasString;
	}
	
	public void setFirstSug() throws IOException {
		setListaSugerencias();
		if(listaSugerencias.size()>0) {
			// An empty top suggestion leaves eleccion as it was.
			if(listaSugerencias.get(0).equals(null) || listaSugerencias.get(0).equals("") ) {
			}else {
			setEleccion(listaSugerencias.get(0));
			}
		}else {
			// With no candidates the wrong word itself becomes the choice, recased by setEleccion.
			setEleccion(this.wrongWord);
		}
		
	}
	
	public String getWrongWord() {
		return wrongWord;
	}
	
	/**
	 * Copies the case pattern of wrongWord onto word: capitalised, all caps, or unchanged.
	 */
	public String setMay(String word) {
		boolean primeraMay=false;
		boolean restoMin=true;
		boolean todasMay=true;
		boolean todasMin=true;
		String newWord="";
		for(int x=0;x<wrongWord.length();x++) {
			if(Character.isUpperCase(wrongWord.charAt(0))) {
				primeraMay=true;
			}
			if(Character.isUpperCase(wrongWord.charAt(x)) && x>0) {
				restoMin=false;
			}
		}
		for(int x=0;x<wrongWord.length();x++) {
			if(Character.isLowerCase(wrongWord.charAt(x))){
				todasMay=false;
			}
		}
		for(int x=0;x<wrongWord.length();x++) {
			if(Character.isUpperCase(wrongWord.charAt(x))){
				todasMin=false;
			}
		}
		// First letter uppercase and no later uppercase, e.g. "Casa" turns "cosa" into "Cosa";
		// later letters of word are lowercased.
		if(primeraMay && restoMin) {
			for(int i=0; i<word.length(); i++) {
				if(i==0) {
					newWord+=Character.toUpperCase(word.charAt(0));
				}else{
					newWord+=Character.toLowerCase(word.charAt(i));
				}
			}
		}else if(todasMay) {
			// No lowercase letter in the wrong word, such as "CASA" or an empty string, gives an
			// all-caps result.
			newWord=word.toUpperCase();
			}else {
				// Mixed patterns such as "cAsa" return the candidate as it is.
				newWord=word;
			}
		
		return newWord;
	}
	
	public void setEleccion(String elec) {
		System.out.println("La palabra errónea es:"+wrongWord);
		System.out.println("Pone el cambio a: "+setMay(elec));
		// The choice is stored in recased form, matching what getListaSugerencias shows.
		this.eleccion=setMay(elec);
	}
		
	public int getPosition() {
		return this.position;
	}
	
	public String getElection() {
		return this.eleccion;
	}
}
