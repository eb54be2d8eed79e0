/*
 * Declares an empty package-private class with no members.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

class EmptyPlaceholder
{
}
