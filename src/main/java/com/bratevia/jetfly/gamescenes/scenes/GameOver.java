/*
 * Declares an empty class with no fields or methods.
 */
package com.bratevia.jetfly.gamescenes.scenes;

public class GameOver  {
}
