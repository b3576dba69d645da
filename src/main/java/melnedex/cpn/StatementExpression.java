package melnedex.cpn;

/** Statements an arc expression of a coloured Petri net can carry. */
public enum StatementExpression {
	/** The expression value is the number of tokens the arc moves. */
	WEIGHT
}
