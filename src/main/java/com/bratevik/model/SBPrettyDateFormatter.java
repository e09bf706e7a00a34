/*
 * Declares a class with no fields or methods.
 */
package com.bratevik.model;

public class SBPrettyDateFormatter
{
}
