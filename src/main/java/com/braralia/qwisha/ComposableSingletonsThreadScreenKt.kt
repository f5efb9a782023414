package com.braralia.qwisha

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared, non-capturing composable lambdas used by the thread screen.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ThreadScreenKt` {
    /**
     * Each value wraps a capture-free composable once, so every use shares one instance. The
     * integer is the group key and must stay unique and unchanged. The false flag means the lambda
     * is not tracked.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
            composableLambdaInstance(-1889614266, false, ThreadScreenLambda1) as Function2<Composer, Int, Unit>
    internal val lambda_2: Function2<Composer, Int, Unit> =
            composableLambdaInstance(919597869, false, ThreadScreenLambda5.content) as Function2<Composer, Int, Unit>
    internal val lambda_3: Function2<Composer, Int, Unit> =
            composableLambdaInstance(-1807288668, false, ThreadScreenLambda6.content) as Function2<Composer, Int, Unit>
    internal val lambda_4: Function2<Composer, Int, Unit> =
            composableLambdaInstance(651427481, false, ThreadScreenLambda7.content) as Function2<Composer, Int, Unit>
    internal val lambda_5: Function2<Composer, Int, Unit> =
            composableLambdaInstance(-2079329539, false, ThreadScreenLambda8.content) as Function2<Composer, Int, Unit>
    internal val lambda_6: Function2<Composer, Int, Unit> =
            composableLambdaInstance(1391320381, false, ThreadScreenLambda9.content) as Function2<Composer, Int, Unit>
    internal val lambda_7: Function2<Composer, Int, Unit> =
            composableLambdaInstance(68791293, false, ThreadScreenLambda10) as Function2<Composer, Int, Unit>
    internal val lambda_8: Function2<Composer, Int, Unit> =
            composableLambdaInstance(-1497615193, false, ThreadScreenLambda11) as Function2<Composer, Int, Unit>
    /**
     * This lambda runs with an AnimatedVisibilityScope receiver, so it is typed as Function3
     * instead of Function2.
     */
    internal val lambda_9: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
            composableLambdaInstance(2141593548, false,
            ThreadScreenLambda12).asComposable()
    /**
     * These lambdas are row content with a RowScope receiver, so they are typed as Function3 to match.
     */
    internal val lambda_10: Function3<RowScope, Composer, Int, Unit> =
            composableLambdaInstance(188051885, false, ThreadScreenLambda2).asComposable()
    internal val lambda_11: Function3<RowScope, Composer, Int, Unit> =
            composableLambdaInstance(-285183765, false, ThreadScreenLambda3).asComposable()
    internal val lambda_12: Function2<Composer, Int, Unit> =
            composableLambdaInstance(1058787974, false, ThreadScreenLambda4) as Function2<Composer, Int, Unit>
}

/**
 * An unchecked cast. Kotlin's `as` to a function type also checks the arity, and a
 * ComposableLambda reports arity 2 whatever it implements, so `as Function3` would throw.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any.asComposable(): T = this as T
