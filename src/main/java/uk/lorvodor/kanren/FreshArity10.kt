/*
 * Turns a ten-argument goal builder into a one-argument one: the caller supplies the first term,
 * and nested fresh calls supply the other nine.
 */
package uk.lorvodor.kanren

// Introduces a fresh variable for each remaining argument of the goal
internal class FreshArity10(private val goal: (Term, Term, Term, Term, Term, Term, Term, Term, Term, Term) -> Goal): (Term) -> Goal {

    /**
     * Each fresh wraps the next, so b through j are all in scope when goal runs, and the nesting
     * order fixes which argument position each term fills.
     */
    override fun invoke(a: Term) = fresh { b ->
        fresh { c ->
            fresh { d ->
                fresh { e ->
                    fresh { f ->
                        fresh { g ->
                            fresh { h ->
                                fresh { i ->
                                    fresh { j ->
                                        goal(a, b, c, d, e, f, g, h, i, j)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
