package uk.lorvodor.kanren

// Goal that never succeeds: yields no states
internal object ConjFailure: Goal {
    /**
     * The incoming state is ignored, so the result is empty for any input.
     */
    override fun invoke(state: State): Sequence<State> = sequenceOf()
}
