/*
 * Empty class that declares no fields or methods, so it holds no behavior.
 */
package com.pelralia.threefivetwoaircleaner.constants;

public class Placeholder {
}
