/*
 * adding returns a copy; for a key already bound, the new binding replaces the old one.
 */
package uk.lorvodor.kanren

// The bindings made so far, and how many variables fresh has made
data class State(val subs: Map<Term, Term> = emptyMap(), val variables: Int = 0) {
    fun adding(bindings: Map<out Term, Term>) = copy(subs = subs + bindings)
}
