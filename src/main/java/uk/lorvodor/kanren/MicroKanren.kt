package uk.lorvodor.kanren

fun State.walk(t: Term): Term {
    fun substitute(term: Term): Term = subs[term]?.let { walk(it) } ?: term
    // A binary expression is evaluated after its operands are substituted; when that yields null,
    // the original expression is kept.
    return when (t) {
        is Term.Variable -> substitute(t)
        is Term.Pair -> Term.Pair(walk(t.p), walk(t.q))
        is Term.BinaryExpr -> evaluate(t.op, substitute(t.lhs), substitute(t.rhs)) ?: t
        else -> t
    }
}

/**
 * Returns null when the terms cannot unify, else alternative binding maps; a single empty map
 * means they match with no new bindings.
 */
fun State.unifyExpr(lhs: Term, rhs: Term): Sequence<Map<out Term, Term>>? {
    val unified = sequenceOf(emptyMap<Term,Term>())

    return when {
        lhs is Term.None && rhs is Term.None ->
            unified
        lhs is Term.String && rhs is Term.String ->
            unified.takeIf { lhs.s == rhs.s }
        lhs is Term.Int && rhs is Term.Int ->
            unified.takeIf { lhs.i == rhs.i }
        lhs is Term.Boolean && rhs is Term.Boolean ->
            unified.takeIf { lhs.b == rhs.b }
        lhs is Term.Pair && rhs is Term.Pair -> {
            // Either side failing fails the pair; otherwise q is unified under each binding for p,
            // and each binding for q is combined with it.
            unifyExpr(lhs.p, rhs.p)?.flatMap { p ->
                adding(p).run { unifyExpr(walk(lhs.q), walk(rhs.q)) }.orEmpty().map { q -> p + q }
            }?.takeIf { it.any() }
        }
        lhs is Term.Variable ->
            unified.takeIf { lhs == rhs } ?: sequenceOf(mapOf(lhs to rhs))
        rhs is Term.Variable ->
            sequenceOf(mapOf(rhs to lhs))
        lhs is Term.BinaryExpr -> when {
            lhs.lhs is Term.Variable ->
                reverseEvaluateLHS(lhs.op, lhs.rhs, rhs)?.map { mapOf(lhs.lhs to it) }
            lhs.rhs is Term.Variable ->
                reverseEvaluateRHS(lhs.op, lhs.lhs, rhs)?.map { mapOf(lhs.rhs to it) }
            else -> null
        }
        rhs is Term.BinaryExpr -> when {
            rhs.lhs is Term.Variable ->
                reverseEvaluateLHS(rhs.op, rhs.rhs, lhs)?.map { mapOf(rhs.lhs to it) }
            rhs.rhs is Term.Variable ->
                reverseEvaluateRHS(rhs.op, rhs.lhs, lhs)?.map { mapOf(rhs.rhs to it) }
            else -> null
        }
        else -> null
    }
}

/**
 * Each alternative binding map yields one extended state; no unifier yields no states.
 */
fun State.unify(lhs: Term, rhs: Term) =
    unifyExpr(walk(lhs), walk(rhs))
        ?.map { bindings -> adding(bindings) }
        ?: sequenceOf<State>()

// Succeeds with the unchanged state only when the terms cannot be unified
fun State.disunify(lhs: Term, rhs: Term) =
    unifyExpr(walk(lhs), walk(rhs))
        ?.flatMap { sequenceOf<State>() }
        ?: sequenceOf(this)

// A single-element sequence whose element is produced on first iteration
fun <T : Any> lazy(t: T) = generateSequence({ t }, { null })

// Defers running the goal until the resulting sequence is iterated
fun zzz(g: Goal) = { state: State ->
    generateSequence(
        seedFunction = { g(state).iterator().takeIf { it.hasNext() } },
        nextFunction = { it.takeIf { it.hasNext() } }
    )
        .map { it.next() }
}

// Runs the goal with a new variable, numbered after those made before it
fun fresh(goal: (Term) -> Goal): Goal = { state: State ->
    goal(Term.Variable(state.variables))(state.copy(variables = state.variables + 1))
}

// Runs the goal with three, four, five or ten new variables, in the order of its parameters
fun fresh(goal: (Term, Term, Term) -> Goal): Goal = fresh(FreshArity3(goal))

fun fresh(goal: (Term, Term, Term, Term) -> Goal): Goal = fresh(FreshArity4(goal))

fun fresh(goal: (Term, Term, Term, Term, Term) -> Goal): Goal = fresh(FreshArity5(goal))

fun fresh(goal: (Term, Term, Term, Term, Term, Term, Term, Term, Term, Term) -> Goal): Goal = fresh(FreshArity10(goal))

// The states in which every goal holds, each goal run on the states of the goals before it
fun conj(vararg goals: Goal): Goal =
    if (goals.isEmpty()) ConjFailure
    else fun(state: State) = goals.fold(sequenceOf(state)) { states, goal -> states.flatMap(goal) }

// The states of each goal in turn
fun disj(vararg goals: Goal): Goal =
    if (goals.isEmpty()) DisjFailure
    else fun(state: State) = goals.asSequence().flatMap { it(state) }

/**
 * Two Term.Ints give the result; an unbound variable operand keeps the expression over the
 * operands given; any other operands give null.
 */
internal fun evaluate(op: Operator, lhs: Term, rhs: Term): Term? = when {
    lhs is Term.Int && rhs is Term.Int -> Term.Int(op.compute(lhs.i, rhs.i))
    lhs is Term.Variable || rhs is Term.Variable -> Term.BinaryExpr(op, lhs, rhs)
    else -> null
}

// The values of x for which `x op rhs` equals result; null unless rhs and result are Term.Ints
internal fun reverseEvaluateLHS(op: Operator, rhs: Term, result: Term): Sequence<Term>? =
    if (rhs is Term.Int && result is Term.Int) lazy(Term.Int(when (op) {
        Operator.PLUS -> result.i - rhs.i
        Operator.MINUS -> result.i + rhs.i
    })) else null

// The values of y for which `lhs op y` equals result; null unless lhs and result are Term.Ints
internal fun reverseEvaluateRHS(op: Operator, lhs: Term, result: Term): Sequence<Term>? =
    if (lhs is Term.Int && result is Term.Int) lazy(Term.Int(when (op) {
        Operator.PLUS -> result.i - lhs.i
        Operator.MINUS -> lhs.i - result.i
    })) else null
