/*
 * Declares a public class that has no fields or methods.
 */
package com.valdador.applibrary.constants;

public class Constants {

}
