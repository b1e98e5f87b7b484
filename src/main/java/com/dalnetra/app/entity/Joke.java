/*
 * Serializable holder for a joke's text and a used flag; a new no-arg instance has null text and
 * isUsed false.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class Joke implements Serializable {
	private String jokeText;
	private boolean isUsed;

	public Joke() {
		super();
	}

	public Joke(String jokeText, boolean isUsed) {
		super();
		this.jokeText = jokeText;
		this.isUsed = isUsed;
	}

	public String getJokeText() {
		return jokeText;
	}

	public boolean isUsed() {
		return isUsed;
	}

	public void setJokeText(String jokeText) {
		this.jokeText = jokeText;
	}

	/**
	 * Together with isUsed(), this setter forms a bean property named used.
	 */
	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}

	@Override
	public String toString() {
		return "Joke [jokeText=" + jokeText + ", isUsed=" + isUsed + "]";
	}

}
