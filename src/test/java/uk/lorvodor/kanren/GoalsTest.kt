/*
 * Goals run from an empty State, and answers are read by walking Variable(0), the first variable
 * fresh makes. eq wraps unify as a Goal. The tests cover fresh numbering, conj and disj, their
 * empty forms, and a recursive goal consumed lazily.
 */
package uk.lorvodor.kanren

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

// Tests of fresh with several variables, conj and disj
class GoalsTest {
    private val x = Term.Variable(0)
    private fun eq(lhs: Term, rhs: Term): Goal = { state -> state.unify(lhs, rhs) }
    private fun answers(goal: Goal) = goal(State()).map { it.walk(x) }.toList()
    /**
     * Nests to the right: [b, c, d] becomes Pair(b, Pair(c, d)); reduceRight throws on an empty
     * list.
     */
    private fun pairs(terms: List<Term>) = terms.reduceRight { t, rest -> Term.Pair(t, rest) }

    @Test
    fun freshHandsNewVariablesInOrder() {
        val three = fresh { a, b, c -> eq(a, Term.Pair(b, c)) }
        assertEquals(listOf(Term.Pair(Term.Variable(1), Term.Variable(2))), answers(three))
        val ten = fresh { a, b, c, d, e, f, g, h, i, j -> eq(a, pairs(listOf(b, c, d, e, f, g, h, i, j))) }
        // a takes Variable(0), so b through j are Variables 1 to 9 in parameter order.
        assertEquals(listOf(pairs((1..9).map { Term.Variable(it) })), answers(ten))
    }

    @Test
    fun conjHoldsWhereEveryGoalHolds() {
        val both = fresh { q -> fresh { y -> conj(eq(y, Term.Int(2)), eq(q, Term.Pair(y, y))) } }
        assertEquals(listOf(Term.Pair(Term.Int(2), Term.Int(2))), answers(both))
        // y cannot be both 1 and 2, so no state survives.
        assertTrue(answers(fresh { y -> conj(eq(y, Term.Int(1)), eq(y, Term.Int(2))) }).isEmpty())
    }

    @Test
    fun disjGivesEachGoalsAnswersInOrder() =
        assertEquals(listOf(Term.Int(1), Term.Int(2)), answers(fresh { y -> disj(eq(y, Term.Int(1)), eq(y, Term.Int(2))) }))

    @Test
    fun conjAndDisjOfNoGoalsFail() {
        assertTrue(conj()(State()).none())
        assertTrue(disj()(State()).none())
    }

    /**
     * zzz defers the recursive call until the stream is pulled, so building ones terminates; every
     * answer binds t to 1.
     */
    private fun ones(t: Term): Goal = disj(eq(t, Term.Int(1)), zzz { state -> ones(t)(state) })

    @Test
    fun recursiveGoalYieldsAnswersLazily() =
        assertEquals(List(3) { Term.Int(1) }, fresh { y -> ones(y) }(State()).take(3).map { it.walk(x) }.toList())
}
