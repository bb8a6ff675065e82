package o5;

import kotlin.jvm.functions.Function1;

/** Stand-in for Kotlin's function of one argument (renamed by the shrinker): kotlin-stdlib's Function1. */
public interface l_2<P, R> extends Function1<P, R> {
}
