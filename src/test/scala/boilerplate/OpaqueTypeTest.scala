/*
 * Checks the OpaqueType companions through the even-only `MyInt` and through `Plain.Name`, which
 * has no validation. The tests cover smart constructors, the `as`, `asUnsafe` and `const`
 * conversions, generic use through a given, the summoner, and strict equality.
 */
package boilerplate

import scala.language.strictEquality
import scala.compiletime.testing.typeChecks
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Assertions.*
import example.MyInt

/** A companion that does not override `validate`. */
object Plain:
  opaque type Name = String
  /**
   * With no `validate` override, every String is accepted, even the empty one.
   */
  object Name extends OpaqueType[Name]:
    type Type = String
    type Error = IllegalArgumentException
    def wrap(value: String): Name = value
    def unwrap(value: Name): String = value

class OpaqueTypeTest:
  /**
   * `run` is by-name, so it is first evaluated inside the `assertThrows` lambda, and the exact
   * message is compared.
   */
  private def refusesOdd(run: => Any): Unit =
    assertEquals("3 is not even", assertThrows(classOf[NumberFormatException], () => run).getMessage)

  @Test def smartConstructors(): Unit =
    assertEquals(Right(4), MyInt.from(4).map(_.unwrap))
    assertEquals(Left("3 is not even"), MyInt.from(3).left.map(_.getMessage))
    refusesOdd(MyInt.fromUnsafe(3))
    refusesOdd(MyInt(3))
    assertEquals(Right(""), Plain.Name.from("").map(_.unwrap))

  @Test def conversions(): Unit =
    assertEquals(Right(4), 4.as[MyInt].map(_.unwrap))
    assertEquals(Left("3 is not even"), 3.as[MyInt].left.map(_.getMessage))
    refusesOdd(3.asUnsafe[MyInt])
    assertEquals(2, 2.const[MyInt].unwrap)
    refusesOdd(3.const[MyInt])
    // `const` compiles for an Int literal but not for a String, because the argument must match
    // `Type`.
    assertTrue(typeChecks("4.const[MyInt]"))
    assertFalse(typeChecks("\"4\".const[MyInt]"))

  @Test def validatesThroughPlainOpaqueType(): Unit =
    // This calls through the path-dependent `c.Type` with only a given OpaqueType, and `MyInt`'s
    // odd-number check still applies.
    def from[A](using c: OpaqueType[A])(v: c.Type) = c.from(v)
    assertEquals(Left("3 is not even"), from[MyInt](3).left.map(_.getMessage))

  @Test def unwrapAndSummoner(): Unit =
    assertEquals(6, MyInt(6).unwrap)
    assertSame(MyInt, OpaqueType[MyInt])

  @Test def equality(): Unit =
    assertTrue(MyInt(2) == MyInt(2))
    // Under strictEquality, comparing a MyInt with a bare Int must fail to compile.
    assertFalse(typeChecks("MyInt(2) == 2"))
