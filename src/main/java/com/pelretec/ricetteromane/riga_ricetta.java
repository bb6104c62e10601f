/*
 * Holds one recipe row: the nome, segnalato and foto strings plus an int id, all fixed by the
 * constructor. Prova.nomi reads getNome from list rows of this type.
 */
package com.pelretec.ricetteromane;

public class riga_ricetta {
	private String nome;
	private String segnalato;
	private String foto;
	private int id;

	public riga_ricetta(String nome, String segnalato, String foto, int id){
		this.nome = nome;
		this.segnalato = segnalato;
		this.foto = foto;
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public String getSegnalato() {
		return segnalato;
	}

	public String getFoto() {
		return foto;
	}

	public int getId() {
		return id;
	}
}
