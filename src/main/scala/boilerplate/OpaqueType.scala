package boilerplate

/** Base trait for creating low/zero-overhead opaque type wrappers with smart
  * constructors.
  *
  * @tparam A
  *   The self type of the opaque type.
  *
  * @example
  *   {{{
  * opaque type MyInt = Int
  *
  * object MyInt extends OpaqueType[MyInt]:
  *   type Type = Int
  *   type Error = NumberFormatException
  *   override inline protected def validate(value: Int) =
  *     value match
  *       case v if (v % 2 != 0) =>
  *         Some(new NumberFormatException(s"$v is not even"))
  *       case _ => None
  *
  *   override def wrap(value: Int): MyInt = value
  *   override def unwrap(value: MyInt): Int = value
  *
  *   // Custom extensions can be added here
  *   extension (a: MyInt)
  *     def add(b: MyInt): MyInt =
  *       MyInt.fromUnsafe(MyInt.unwrap(a) + MyInt.unwrap(b))
  *   }}}
  *
  * @note
  *   The definition of opaque type must be available when using the type class.
  */
transparent trait OpaqueType[A] {

  /** The underlying type of the opaque type. */
  type Type

  /** The error type that can be thrown if the validation fails. */
  type Error <: Throwable

  /** Wraps the underlying value into the opaque type. This method does NOT
    * validate the value.
    */
  def wrap(value: Type): A

  /** Unwraps the opaque type to its underlying type. */
  def unwrap(value: A): Type

  /** Optionally validates and returns an error if the value is not valid. By
    * design, this method is only accessible through the `from` and
    * `fromUnsafe` smart constructors. If validation is not implemented, it
    * always return None.
    */
  protected def validate(value: Type): Option[Error] = None

  /** Given instance of this OpaqueType. */
  final transparent inline given OpaqueType[A] = this

  /** Just here so we can constrain opaque type to be the same. */
  final given CanEqual[A, A] = CanEqual.derived

  /** Smart constructor that validates the value and returns an either. */
  final inline def from(value: Type): Either[Error, A] =
    // A companion that never overrides `validate` gets `None` here, so every value is accepted and
    // wrapped.
    validate(value) match
      // `wrap` does no checking, so this branch is where a validated value becomes an `A`.
      case None      => Right(wrap(value))
      case Some(err) => Left(err)

  /** The unsafe 'from' smart constructor. Throws if the validation fails. */
  final inline def fromUnsafe(value: Type): A = from(value).fold(throw _, identity)

  /** Creates an instance of the opaque type. Throws if the validation fails. */
  inline def apply(inline value: Type): A = fromUnsafe(value)
}

object OpaqueType {
  /**
   * Summoner: `OpaqueType[MyInt]` returns the companion's given instance without naming the
   * companion.
   */
  inline def apply[A](using ot: OpaqueType[A]): OpaqueType[A] = ot
}

extension [B](b: B)
  /** Extension method that attempts to convert a value to an opaque type. */
  transparent inline def as[A](using c: OpaqueType[A])(using ev: c.Type =:= B): Either[c.Error, A] =
    // `ev` proves `B` is the underlying type, and `flip` turns `b` into `c.Type` without a cast.
    // With the even-only example, `4.as[MyInt]` is a `Right` and `3.as[MyInt]` is a `Left`.
    c.from(ev.flip(b))

  /** Extension method that unsafely converts a value to an opaque type. Throws
    * if the conversion fails.
    */
  transparent inline def asUnsafe[A](using c: OpaqueType[A])(using ev: c.Type =:= B): A =
    c.fromUnsafe(ev.flip(b))

extension [B](inline b: B)
  /** Extension method that converts a constant value to an opaque type. Fails
    * at compile time if the value is not of the underlying type and throws if
    * the validation fails.
    */
  transparent inline def const[A](using c: OpaqueType[A])(using ev: c.Type =:= B): A =
    // This match is resolved at compile time on the static type of `b`. A mismatch becomes a
    // compile error, while validation still runs at runtime.
    inline b match
      case value: c.Type => c.fromUnsafe(value)
      case _ =>
        scala.compiletime.error(
          "Invalid type: " + scala.compiletime.codeOf(b) + ". Required: " +
            scala.compiletime.codeOf(b) + ".",
        )

/**
 * This only applies where a given `OpaqueType[A]` is in scope.
 */
extension [A](a: A)(using c: OpaqueType[A])
  /** Extension method that unwraps the opaque type to its underlying type. */
  transparent inline def unwrap: c.Type = c.unwrap(a)
