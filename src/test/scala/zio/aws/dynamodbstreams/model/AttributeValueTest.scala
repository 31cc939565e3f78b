/*
 * Checks the round trip of the nested AttributeValue model: buildAwsValue turns the case class
 * into the SDK object, wrap reads an SDK object as a view, asEditable turns that view back into
 * the case class, and the get methods turn one field into an effect. The shared value nests a map
 * whose one entry holds a number, bytes and a one-element list, so the checks reach at least two
 * levels down.
 */
package zio.aws.dynamodbstreams.model

import org.junit.Assert._
import org.junit.Test
import software.amazon.awssdk.core.SdkBytes
import software.amazon.awssdk.services.dynamodb.model.{AttributeValue => SdkAttributeValue}
import zio.aws.core.AwsError
import zio.aws.dynamodbstreams.model.primitives._
import zio.prelude.data.Optional
import zio.{Chunk, Exit, Runtime, Unsafe, ZIO}

class AttributeValueTest {

  /**
   * Runs the effect on the default runtime and returns its Exit, so a test can compare a success
   * or a failure directly with assertEquals.
   */
  private def run[A](effect: ZIO[Any, AwsError, A]): Exit[AwsError, A] =
    Unsafe.unsafe(implicit unsafe => Runtime.default.unsafe.run(effect))

  private val value = AttributeValue(
    s = StringAttributeValue("top"),
    m = Map(
      AttributeName("inner") -> AttributeValue(
        n = NumberAttributeValue("42"),
        b = BinaryAttributeValue(Chunk[Byte](1, 2, 3)),
        l = List(AttributeValue(bool = BooleanAttributeValue(true)))
      )
    )
  )

  @Test def buildAwsValueSetsPresentFieldsAndLeavesAbsentOnesUnset(): Unit = {
    val sdk = value.buildAwsValue()
    assertEquals("top", sdk.s())
    val inner = sdk.m().get("inner")
    assertEquals("42", inner.n())
    assertArrayEquals(Array[Byte](1, 2, 3), inner.b().asByteArray())
    assertEquals(java.lang.Boolean.TRUE, inner.l().get(0).bool())
    // Fields never given to the constructor come out null on the SDK object, and its unset list
    // and map fields answer false from their has methods.
    assertNull(sdk.n())
    assertNull(sdk.b())
    assertNull(sdk.nul())
    assertFalse(sdk.hasSs || sdk.hasL || inner.hasM)
  }

  @Test def wrapReadsTheSdkValueAndAsksItForPresence(): Unit = {
    val sdk = SdkAttributeValue
      .builder()
      .ns("1", "2")
      .b(SdkBytes.fromByteArray(Array[Byte](7)))
      .m(java.util.Map.of("k", SdkAttributeValue.builder().nul(true).build()))
      .build()
    val view = AttributeValue.wrap(sdk)
    assertEquals(Optional.Present(List("1", "2")), view.ns)
    assertEquals(Optional.Present(Chunk[Byte](7)), view.b)
    // The inner map entry was built with only nul set, so the view of that entry reads nul as
    // Present(true).
    assertEquals(Optional.Present(true), view.m.toOption.get(AttributeName("k")).nul)
    assertEquals(Optional.Absent, view.s)
    assertTrue(view.hasNs && view.hasM)
    // the SDK gives an empty list for an unset one: Present here, yet hasSs is false
    assertEquals(Optional.Present(Nil), view.ss)
    assertFalse(view.hasSs || view.hasL)
  }

  @Test def asEditableTurnsTheViewBackIntoTheCaseClass(): Unit = {
    val editable = AttributeValue.wrap(value.buildAwsValue()).asEditable
    assertEquals(value.s, editable.s)
    val inner = editable.m.toOption.get(AttributeName("inner"))
    assertEquals(Optional.Present("42"), inner.n)
    assertEquals(Optional.Present(Chunk[Byte](1, 2, 3)), inner.b)
    // The list inside the map survives both conversions, so its single element still carries bool.
    assertEquals(Optional.Present(true), inner.l.toOption.get.head.bool)
  }

  @Test def getSucceedsWhenPresentAndFailsNamingTheFieldWhenAbsent(): Unit = {
    val view = value.asReadOnly
    assertEquals(Exit.succeed("top"), run(view.getS))
    // Neither n nor bool was set on the top value, so each getter fails with FieldIsNone carrying
    // that field's own name.
    assertEquals(Exit.fail(AwsError.FieldIsNone("n")), run(view.getN))
    assertEquals(Exit.fail(AwsError.FieldIsNone("bool")), run(view.getBool))
  }

  @Test def asReadOnlyViewsTheCaseClassThroughTheSdk(): Unit = {
    val view = AttributeValue(l = List(AttributeValue(s = StringAttributeValue("a")))).asReadOnly
    assertTrue(view.hasL)
    assertFalse(view.hasM)
    assertEquals(Optional.Present("a"), view.l.toOption.get.head.s)
  }
}
