package com.bratevia.game.events;

/**
 * A key press; the game hands none on yet.
 */
public class KeyEvent {
}
