package uk.lorvodor.kanren

// Introduces a fresh variable for each remaining argument of the goal
internal class FreshArity3(private val goal: (Term, Term, Term) -> Goal): (Term) -> Goal {

    /**
     * Only the first argument comes from the caller; b and c are new.
     */
    override fun invoke(a: Term): Goal = fresh { b ->
        fresh { c ->
            goal(a, b, c)
        }
    }
}
