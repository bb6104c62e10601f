/*
 * Holds five values: name, description, url, an int image and a classe string. All are fixed by
 * the constructor and read through getters, with no checks on them.
 */
package com.pelretec.ricetteromane;

public class Risorsa {
	private String nome;
	private String descrizione;
	private String url;
	private int img;
	private String classe;

	public Risorsa(String nome, String descrizione, String url, int img, String classe){
		this.nome = nome;
		this.descrizione = descrizione;
		this.url = url;
		this.img = img;
		this.classe = classe;
	}

	public String getNome() {
		return nome;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public String getUrl() {
		return url;
	}

	public int getImg() {
		return img;
	}

	public String getClasse() {
		return classe;
	}
}
