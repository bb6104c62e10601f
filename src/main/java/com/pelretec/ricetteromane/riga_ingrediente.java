/*
 * Mutable holder that pairs an ingredient name with the boolean acquistato flag; the constructor
 * sets both, and the setters change them later.
 */
package com.pelretec.ricetteromane;

public class riga_ingrediente {
	private String nome;
	private boolean acquistato;

    public riga_ingrediente(String nome, boolean ac){
		this.nome = nome;
		this.acquistato = ac;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String value) {
		this.nome = value;
	}
	
	public boolean getAcquistato() {
		return acquistato;
	}

	public void setAcquistato(boolean value) {
		this.acquistato = value;
	}
}
