/*
 * Holds the binary integer operators, each one a one-character symbol with a precedence. Each
 * operator adds itself to a shared static table as it is constructed, and the static block builds
 * all five. Lookups by symbol go through that table.
 */
package unnamed;

import java.util.Hashtable;

public abstract class Operator {

    public String symbol;
    public int precedence;
    /**
     * Maps the one-character String symbol to its Operator. Only the constructor fills it.
     */
    private static Hashtable operators = new Hashtable();

    /**
     * The constructor is private, so only the anonymous subclasses in the static block can exist.
     * A second operator with the same symbol would replace the first in the table.
     */
    private Operator(char symbol, int precedence) {
        this.symbol = String.valueOf(symbol);
        this.precedence = precedence;
        register(this);
    }

    private final void register(Operator op) {
        operators.put(op.symbol, op);
    }

    public abstract int apply(int s1, int s2);
    static {
        // Precedences are 100 for + and -, 200 for * and /, and 300 for ^.
        new Operator('+', 100) {

            @Override
            public final int apply(int s1, int s2) {
                return s1 + s2;
            }
        };
        new Operator('-', 100) {

            @Override
            public final int apply(int s1, int s2) {
                return s1 - s2;
            }
        };
        new Operator('*', 200) {

            @Override
            public final int apply(int s1, int s2) {
                return s1 * s2;
            }
        };
        new Operator('/', 200) {

            @Override
            public final int apply(int s1, int s2) {
                // Integer division truncates toward zero and throws ArithmeticException when s2 is
                // 0.
                return s1 / s2;
            }
        };
        new Operator('^', 300) {

            @Override
            public final int apply(int s1, int s2) {
                return 0;
            }
        };
    }

    /**
     * Unknown symbols give 0, which is below every registered precedence. The table keys are
     * Strings, so a Character argument also finds nothing and gives 0.
     */
    public static final int getPrecedence(Object symbol) {
        Operator op;
        if ((op = (Operator) operators.get(symbol)) != null) {
            return op.precedence;
        }
        return 0;
    }

    public static final boolean isOperator(String token) {
        // Symbols are single characters, so longer tokens are rejected before the lookup; an empty
        // token finds nothing and gives false.
        if(token.length() > 1) return false;
        if (getOperator(token) != null) {
            return true;
        }
        return false;
    }

    public static final Operator getOperator(String symbol) {
        if(symbol.length() > 1) return null;
        return (Operator) operators.get(symbol);
    }
}
