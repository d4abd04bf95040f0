/*
 * Declares an empty package-private class with no members.
 */
package com.brivitor.piratesjourney.utils.gl;

class GLPlaceholder {
}
