/*
 * Stand-in for a base class of the obfuscated JSON library; the code extends it and calls none
 * of its members.
 */
package b.a.a.a;

public abstract class b_2 {
}
