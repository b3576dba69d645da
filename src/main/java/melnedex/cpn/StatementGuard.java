package melnedex.cpn;

/** Statements a guard of a coloured Petri net can test. */
public enum StatementGuard {
	/** Compares the number of tokens (elements) with the guard value, e.g. ">=1". */
	ELEMENT_COUNT
}
