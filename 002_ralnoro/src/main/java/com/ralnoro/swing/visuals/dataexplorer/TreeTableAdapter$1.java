/*
 * Declares an empty package-private class with no members.
 */
package com.ralnoro.swing.visuals.dataexplorer;

class TreeTableAdapter$1 {}
