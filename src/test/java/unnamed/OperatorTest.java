/*
 * Unit tests of Operator that run without the game. getPrecedence ranks + and - together below *
 * and /, which rank below ^, and gives 0 for % and for a Character. isOperator and getOperator
 * accept single-character symbols but not "+-", "**" or "x". apply is checked for each operator,
 * including a division by zero that must throw.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class OperatorTest {
    private static int apply(String op, int a, int b) {
        return Operator.getOperator(op).apply(a, b);
    }

    @Test
    public void precedenceOrdersTheOperatorsAndAnythingElseIsZero() {
        assertEquals(Operator.getPrecedence("+"), Operator.getPrecedence("-"));
        assertEquals(Operator.getPrecedence("*"), Operator.getPrecedence("/"));
        assertTrue(Operator.getPrecedence("+") < Operator.getPrecedence("*"));
        assertTrue(Operator.getPrecedence("*") < Operator.getPrecedence("^"));
        assertEquals(0, Operator.getPrecedence("%"));
        assertEquals(0, Operator.getPrecedence(new Character('+')));
    }

    @Test
    public void onlyOneCharacterSymbolsAreOperators() {
        assertTrue(Operator.isOperator("^"));
        assertEquals("*", Operator.getOperator("*").symbol);
        assertFalse(Operator.isOperator("+-"));
        assertNull(Operator.getOperator("**"));
        assertFalse(Operator.isOperator("x"));
    }

    @Test
    public void eachOperatorsResult() {
        assertEquals(9, apply("+", 4, 5));
        assertEquals(-1, apply("-", 4, 5));
        assertEquals(20, apply("*", 4, 5));
        // -7 / 2 gives -3: int division truncates toward zero, not down to -4.
        assertEquals(-3, apply("/", -7, 2));
        assertEquals(0, apply("^", 2, 3));
        try {
            apply("/", 1, 0);
            fail();
        } catch (ArithmeticException e) {
        }
    }
}
