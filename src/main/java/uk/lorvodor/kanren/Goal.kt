package uk.lorvodor.kanren

// A goal: from a state, the lazy sequence of states in which it holds
typealias Goal = (State) -> Sequence<State>
