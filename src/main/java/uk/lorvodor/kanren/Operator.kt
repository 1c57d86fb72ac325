/*
 * Each constant holds the Int function that evaluates it; results wrap on overflow.
 */
package uk.lorvodor.kanren

// The arithmetic operator of a Term.BinaryExpr, over Term.Int operands
enum class Operator(val compute: (Int, Int) -> Int) {
    PLUS(Int::plus),
    MINUS(Int::minus)
}
