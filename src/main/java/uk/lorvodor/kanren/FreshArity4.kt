package uk.lorvodor.kanren

// Introduces a fresh variable for each remaining argument of the goal
internal class FreshArity4(private val goal: (Term, Term, Term, Term) -> Goal): (Term) -> Goal {

    /**
     * Nesting keeps b, c and d in scope for the innermost goal call.
     */
    override fun invoke(a: Term): Goal = fresh { b ->
        fresh { c ->
            fresh { d ->
                goal(a, b, c, d)
            }
        }
    }
}
