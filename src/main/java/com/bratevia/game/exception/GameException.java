package com.bratevia.game.exception;

/**
 * An engine error: the function that failed and what went wrong.
 */
public class GameException extends Exception {

	private static final long serialVersionUID = 1L;

	public String function;

	public String message;

	public GameException(String function, String message) {
		super(function + ": " + message);
		this.function = function;
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
