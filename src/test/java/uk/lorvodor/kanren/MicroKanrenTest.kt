/*
 * Exercises State's primitives on hand-made Variables 0, 1 and 2 rather than ones from fresh. The
 * expected results show walk substituting through pairs and evaluating ground expressions, unify
 * solving one unknown operand of an expression, and disunify succeeding with the state unchanged.
 */
package uk.lorvodor.kanren

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

// Tests of walk, unify, disunify, fresh, zzz and lazy
class MicroKanrenTest {
    private val x = Term.Variable(0)
    private val y = Term.Variable(1)
    private val z = Term.Variable(2)
    private fun expr(op: Operator, lhs: Term, rhs: Term) = Term.BinaryExpr(op, lhs, rhs)
    /**
     * single() throws unless unify yields exactly one state, so a failed bind fails the test.
     */
    private fun State.bind(lhs: Term, rhs: Term) = unify(lhs, rhs).single()

    @Test
    fun walkFollowsChainsPairsAndExpressions() {
        val s = State().bind(x, y).bind(y, Term.Int(3))
        assertEquals(Term.Int(3), s.walk(x))
        assertEquals(Term.Pair(Term.Int(3), z), s.walk(Term.Pair(x, z)))
        assertEquals(Term.Pair(Term.Pair(Term.Int(3), z), z), s.walk(Term.Pair(Term.Pair(x, z), z)))
        // z is unbound, so the expression is kept, with only x replaced by 3.
        assertEquals(expr(Operator.PLUS, Term.Int(3), z), s.walk(expr(Operator.PLUS, x, z)))
        // With x bound to 3 and z to 2, MINUS gives 3 − 2 = 1.
        assertEquals(Term.Int(1), s.bind(z, Term.Int(2)).walk(expr(Operator.MINUS, x, z)))
    }

    @Test
    fun unifyConstantsVariablesPairsAndExpressions() {
        assertEquals(listOf(State()), State().unify(Term.String("a"), Term.String("a")).toList())
        assertTrue(State().unify(Term.Int(1), Term.Int(2)).none())
        assertTrue(State().unify(Term.None, Term.Boolean(true)).none())
        assertEquals(Term.Int(1), State().bind(Term.Int(1), x).walk(x))
        val pair = State().bind(Term.Pair(x, Term.Int(2)), Term.Pair(Term.Int(1), y))
        assertEquals(Term.Pair(Term.Int(1), Term.Int(2)), pair.walk(Term.Pair(x, y)))
        // x would have to be both 1 and 2.
        assertTrue(State().unify(Term.Pair(x, x), Term.Pair(Term.Int(1), Term.Int(2))).none())
        val three = State().bind(y, Term.Int(3))
        // x + 3 = 10 solves to x = 7; next, 10 = x − 3 gives 13, with the expression on either
        // side.
        assertEquals(Term.Int(7), three.bind(expr(Operator.PLUS, x, y), Term.Int(10)).walk(x))
        assertEquals(Term.Int(13), three.bind(Term.Int(10), expr(Operator.MINUS, x, y)).walk(x))
        // 3 − z = 10 gives z = −7, and 10 = 3 + z gives z = 7: the unknown may be the right
        // operand.
        assertEquals(Term.Int(-7), three.bind(expr(Operator.MINUS, y, z), Term.Int(10)).walk(z))
        assertEquals(Term.Int(7), three.bind(Term.Int(10), expr(Operator.PLUS, y, z)).walk(z))
        // Unifying x with itself adds no binding.
        assertEquals(State(), State().bind(x, x))
    }

    @Test
    fun disunifySucceedsOnlyWhenTermsCannotUnify() {
        val s = State().bind(x, Term.Int(1))
        assertEquals(listOf(s), s.disunify(x, Term.Int(2)).toList())
        assertTrue(s.disunify(x, Term.Int(1)).none())
        // Pair(y, y) cannot match Pair(1, 2), so disunify succeeds.
        assertEquals(listOf(s), s.disunify(Term.Pair(y, y), Term.Pair(Term.Int(1), Term.Int(2))).toList())
    }

    @Test
    fun freshNumbersVariablesInOrderMade() {
        val goal = fresh { a -> fresh { b -> { s: State -> s.unify(a, Term.Pair(b, Term.None)) } } }
        // The outer fresh makes a as Variable(0) and the inner one makes b as Variable(1), which
        // is y.
        assertEquals(Term.Pair(y, Term.None), goal(State()).single().walk(x))
    }

    @Test
    fun zzzRunsGoalOnlyWhenIterated() {
        var ran = false
        // Building the sequence alone must not run the goal body.
        val states = zzz { s -> ran = true; sequenceOf(s) }(State())
        assertFalse(ran)
        assertEquals(listOf(State()), states.toList())
        assertTrue(ran)
    }

    @Test
    fun lazyYieldsOneElement() = assertEquals(listOf(1), lazy(1).toList())
}
