package uk.lorvodor.kanren

// Introduces a fresh variable for each remaining argument of the goal
internal class FreshArity5(private val goal: (Term, Term, Term, Term, Term) -> Goal): (Term) -> Goal {

    /**
     * Arguments reach the goal in nesting order: the caller's a first, then b to e.
     */
    override fun invoke(a: Term) = fresh { b ->
        fresh { c ->
            fresh { d ->
                fresh { e ->
                    goal(a, b, c, d, e)
                }
            }
        }
    }
}
