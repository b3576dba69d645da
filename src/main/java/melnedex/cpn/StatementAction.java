package melnedex.cpn;

/** Statements a transition action of a coloured Petri net can carry. */
public enum StatementAction {
	/** Changes the number of tokens (elements) by the action value. */
	ELEMENT_COUNT
}
