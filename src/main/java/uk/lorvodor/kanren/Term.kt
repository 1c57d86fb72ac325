/*
 * Terms compare by value, so equal terms share a key in State's map. The nested String, Int and
 * Boolean shadow Kotlin's types, hence the kotlin.* field types.
 */
package uk.lorvodor.kanren

// A logic term: a variable, a constant, a pair or an arithmetic expression
sealed interface Term {
    data class Variable(val index: kotlin.Int) : Term
    data class Pair(val p: Term, val q: Term) : Term
    data class BinaryExpr(val op: Operator, val lhs: Term, val rhs: Term) : Term
    data object None : Term
    data class String(val s: kotlin.String) : Term
    data class Int(val i: kotlin.Int) : Term
    data class Boolean(val b: kotlin.Boolean) : Term
}
