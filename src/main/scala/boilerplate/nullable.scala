package boilerplate

object nullable {

  extension [A](value: A | Null) {

    /** Converts the first `A` in a union `A | Null` to an option. If the value
      * is null, it returns None.
      */
    inline def option: Option[A] =
      // With an erased `A` the cast does no runtime check. It only narrows the static type once
      // null has been ruled out.
      if value == null then None
      else Some[A](value.asInstanceOf[A])

    /** Converts the first `A` in a union `A | Null` to an either. If the value
      * is null, it returns a Left with the provided value.
      */
    inline def either[E](leftError: E): Either[E, A] =
      if value == null then Left(leftError)
      else Right[E, A](value.asInstanceOf[A])

    /** Unwraps the first `A` in a union `A | Null` with a default value. */
    inline def getOrElse[B >: A](inline default: => B): B =
      // `default` is by-name and is evaluated only when the value is null.
      if value != null then value.asInstanceOf[A] else default

    /** Unsafely unwraps the first `A` in a union `A | Null`. Throws if the
      * value is null.
      */
    inline def unsafe: A =
      if value != null then value.asInstanceOf[A] else throw new NullPointerException

    /** Unsafely unwraps the first `A` in a union `A | Null`. Throws an
      * `AssertionError` with the provided message if the value is null.
      */
    inline def unsafe(inline msg: String): A =
      // The message is built only when the assertion fails.
      assert(value != null, msg)
      value.asInstanceOf[A]

    /** Folds over the first `A` in a union `A | Null`. If the value is null, it
      * returns the result of the `ifNull` expression. Otherwise, it applies the
      * function `f` to the value.
      */
    inline def fold[B](inline ifNull: => B)(inline f: A => B): B =
      // `ifNull` is evaluated only for null, and `f` never receives null.
      if value == null then ifNull
      else f(value.asInstanceOf[A])

    /** Maps the first `A` in a union `A | Null` using the function `f`. If the
      * value is null, it returns None.
      */
    inline def mapOpt[B](f: A => B): Option[B] = fold[Option[B]](None)(a => Some(f(a)))

    /** FlatMaps the first `A` in a union `A | Null` using the function
      * `f`. If the value is null, it returns None.
      */
    inline def flatMapOpt[B](f: A => Option[B]): Option[B] = fold[Option[B]](None)(f)
  }

  extension [A](optValue: Option[A | Null]) {

    /** Flattens an `Option[A | Null]` into an `Option[A]`. */
    inline def flattenNull: Option[A] =
      // `||` short-circuits, so `get` is reached only on a non-empty option. Both `None` and
      // `Some(null)` give `None`.
      if optValue.isEmpty || optValue.get == null then None
      else Some(optValue.get.asInstanceOf[A])

    /** Maps the first `A` in an `Option[A | Null]` using the function
      * `f`. Mapping only applied if the option is non-empty and the value is
      * not null.
      */
    inline def mapNull[B](f: A => B): Option[B] =
      optValue match {
        case None           => None
        // The null check is left to `mapOpt`, so `f` never sees null.
        case Some(nullable) => nullable.mapOpt(f)
      }

    /** FlatMaps the first `A` in an `Option[A | Null]` using the function `f`
      * FlatMapping only applied if the option is non-empty and the value is not
      * null.
      */
    inline def flatMapNull[B](f: A => Option[B]): Option[B] =
      optValue match {
        case None           => None
        case Some(nullable) => nullable.flatMapOpt(f)
      }
  }

  extension [E, A](eitherValue: Either[E, A | Null]) {

    /** Flattens an `Either[E, A | Null]` into an `Either[E, A]`. If the Either
      * is a Right and the value is null, it returns a Left with the provided
      * value.
      */
    inline def flattenNull(leftError: E): Either[E, A] =
      eitherValue match {
        // The `Left` is rebuilt because the `Right` type changes from `A | Null` to `A`. Its error
        // passes through unchanged, and `leftError` is used only for `Right(null)`.
        case Left(e)        => Left(e)
        case Right(nullable) => nullable.either(leftError)
      }

    /** Maps the first `A` in an `Either[E, A | Null]` using the function
      * `f`. Mapping only applied if the Either is a Right and the value is not
      * null.
      */
    inline def mapNull[B](leftError: E)(f: A => B): Either[E, B] =
      eitherValue match {
        case Left(e)        => Left(e)
        // `Right(null)` becomes `Left(leftError)` before `f` runs, so `f` only ever gets non-null
        // values.
        case Right(nullable) => nullable.fold[Either[E, B]](Left(leftError))(a => Right(f(a)))
      }

    /** FlatMaps the first `A` in an `Either[E, A | Null]` using the function
      * `f`. FlatMapping only applied if the Either is a Right and the value is
      * not null.
      */
    inline def flatMapNull[B](leftError: E)(f: A => Either[E, B]): Either[E, B] =
      eitherValue match {
        case Left(e)        => Left(e)
        // A `Left` returned by `f` is passed through as is, not replaced by `leftError`.
        case Right(nullable) => nullable.fold[Either[E, B]](Left(leftError))(f)
      }
  }

}
