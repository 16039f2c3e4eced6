/*
 * Checks the nullable extensions on `String | Null`, `Option[String | Null]` and `Either[String,
 * String | Null]` against one present value and one null. Where a default or function must be
 * skipped, the test passes a call to `fail`, so evaluating it by mistake fails the test. A wrapped
 * null must collapse to None or to the supplied Left.
 */
package boilerplate

import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Assertions.*
import boilerplate.nullable.*

class NullableTest:
  private val some: String | Null = "a"
  private val none: String | Null = null

  @Test def intoResults(): Unit =
    assertEquals(Some("a"), some.option)
    assertEquals(None, none.option)
    assertEquals(Right("a"), some.either(0))
    assertEquals(Left(0), none.either(0))
    // The default is `fail(...)`, so this passes only if `getOrElse` leaves the default
    // unevaluated when the value is present.
    assertEquals("a", some.getOrElse[String](fail("default evaluated")))
    assertEquals("b", none.getOrElse("b"))
    assertEquals("a", some.unsafe)
    assertThrows(classOf[NullPointerException], () => none.unsafe)
    assertEquals("a", some.unsafe("no name"))
    // The named variant throws AssertionError, not NullPointerException, and its message must
    // include the name it was given.
    assertTrue(assertThrows(classOf[AssertionError], () => none.unsafe("no name")).getMessage.contains("no name"))

  @Test def foldAndMap(): Unit =
    assertEquals(1, some.fold(fail[Int]("ifNull evaluated"))(_.length))
    // For null, `fold` returns `ifNull` and never calls `f`; the line above checks the opposite
    // case.
    assertEquals(-1, none.fold(-1)(_ => fail[Int]("f saw null")))
    assertEquals(Some(1), some.mapOpt(_.length))
    assertEquals(None, none.mapOpt(_ => fail[Int]("f saw null")))
    assertEquals(Some(1), some.flatMapOpt(s => Some(s.length)))
    assertEquals(None, none.flatMapOpt(_ => fail[Option[Int]]("f saw null")))

  @Test def optionOfNullable(): Unit =
    val absent: Option[String | Null] = None
    val someNull: Option[String | Null] = Some(null)
    val present: Option[String | Null] = Some("a")
    assertEquals(None, absent.flattenNull)
    assertEquals(None, someNull.flattenNull)
    assertEquals(Some("a"), present.flattenNull)
    assertEquals(None, absent.mapNull(_.length))
    assertEquals(None, someNull.mapNull(_ => fail[Int]("f saw null")))
    assertEquals(Some(1), present.mapNull(_.length))
    assertEquals(None, someNull.flatMapNull(_ => fail[Option[Int]]("f saw null")))
    assertEquals(Some(1), present.flatMapNull(s => Some(s.length)))

  @Test def eitherOfNullable(): Unit =
    val left: Either[String, String | Null] = Left("e")
    val rightNull: Either[String, String | Null] = Right(null)
    val right: Either[String, String | Null] = Right("a")
    assertEquals(Left("e"), left.flattenNull("missing"))
    // A Right holding null becomes a Left of the supplied value, while an existing Left keeps its
    // own value.
    assertEquals(Left("missing"), rightNull.flattenNull("missing"))
    assertEquals(Right("a"), right.flattenNull("missing"))
    assertEquals(Left("e"), left.mapNull("missing")(_.length))
    assertEquals(Left("missing"), rightNull.mapNull("missing")(_ => fail[Int]("f saw null")))
    assertEquals(Right(1), right.mapNull("missing")(_.length))
    assertEquals(Left("missing"), rightNull.flatMapNull("missing")(_ => fail[Either[String, Int]]("f saw null")))
    // The Left that the function returns comes back unchanged and is not replaced by the missing
    // value.
    assertEquals(Left("f"), right.flatMapNull("missing")(_ => Left("f")))
    assertEquals(Right(1), right.flatMapNull("missing")(s => Right(s.length)))
