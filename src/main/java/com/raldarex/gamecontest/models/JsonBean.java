/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.raldarex.gamecontest.models;

public class JsonBean {
}
