/*
 * Converts DynamoDB attribute values between the AWS SDK's Java model and Scala types, in both
 * directions. The companion's wrap puts an SDK object behind the ReadOnly view, and the view's
 * Wrapper converts every field into Optional values when it is constructed. Nested maps and lists
 * are wrapped recursively, so the whole tree is converted at that point. Going the other way, the
 * case class builds an SDK object through buildAwsValue. asEditable turns a view into the case
 * class, and asReadOnly turns the case class into a view by building and then wrapping.
 */
package zio.aws.dynamodbstreams.model

import scala.jdk.CollectionConverters._
import zio.aws.dynamodbstreams.model.primitives.{
  AttributeName => AttributeNameShape
}
import zio.aws.dynamodbstreams.model.primitives.{
  NumberAttributeValue => NumberAttributeValueShape
}
import zio.aws.dynamodbstreams.model.primitives.{
  StringAttributeValue => StringAttributeValueShape
}
import zio.aws.dynamodbstreams.model.primitives.{
  BinaryAttributeValue => BinaryAttributeValueShape
}
import zio.aws.dynamodbstreams.model.primitives.{
  NullAttributeValue => NullAttributeValueShape
}
import zio.aws.dynamodbstreams.model.primitives.{
  BooleanAttributeValue => BooleanAttributeValueShape
}
import zio.aws.core.{AwsError, BuilderHelper}
import software.amazon.awssdk.core.SdkBytes
import zio.{Chunk, ZIO}
import zio.prelude.data.Optional
object AttributeValue {

  /**
   * Supplies the BuilderOps.optionallyWith extension used by buildAwsValue, which calls a builder
   * setter only when its Optional is Present.
   */
  private lazy val zioAwsBuilderHelper
      : BuilderHelper[software.amazon.awssdk.services.dynamodb.model.AttributeValue] =
    BuilderHelper.apply

  /**
   * No field is read lazily: constructing the Wrapper evaluates all its vals at once, including
   * the nested wraps inside m and l.
   */
  def wrap(
      impl: software.amazon.awssdk.services.dynamodb.model.AttributeValue
  ): AttributeValue.ReadOnly = new Wrapper(impl)

  /**
   * Implementations supply the ten field accessors, and the get and has methods here are derived
   * from them.
   */
  trait ReadOnly {

    /** Nested maps and lists call asEditable recursively. */
    def asEditable: AttributeValue = AttributeValue(
      s = s,
      n = n,
      b = b,
      ss = ss,
      ns = ns,
      bs = bs,
      m = m.map(_.map {
        case (key, value) =>
          key -> value.asEditable
      }),
      l = l.map(_.map(_.asEditable)),
      nul = nul,
      bool = bool
    )

    def s: Optional[StringAttributeValueShape]
    def n: Optional[NumberAttributeValueShape]
    def b: Optional[BinaryAttributeValueShape]
    def ss: Optional[List[StringAttributeValueShape]]
    def ns: Optional[List[NumberAttributeValueShape]]
    def bs: Optional[List[BinaryAttributeValueShape]]
    def m: Optional[Map[AttributeNameShape, AttributeValue.ReadOnly]]
    def l: Optional[List[AttributeValue.ReadOnly]]
    def nul: Optional[NullAttributeValueShape]
    def bool: Optional[BooleanAttributeValueShape]

    /**
     * Succeeds with the value when s is Present, and otherwise fails with an AwsError built from
     * the field name "s"; every getX below works the same way with its own field name.
     */
    def getS: ZIO[Any, AwsError, StringAttributeValueShape] =
      AwsError.unwrapOptionField("s", s)

    def getN: ZIO[Any, AwsError, NumberAttributeValueShape] =
      AwsError.unwrapOptionField("n", n)

    def getB: ZIO[Any, AwsError, BinaryAttributeValueShape] =
      AwsError.unwrapOptionField("b", b)

    def getSs: ZIO[Any, AwsError, List[StringAttributeValueShape]] =
      AwsError.unwrapOptionField("ss", ss)

    def getNs: ZIO[Any, AwsError, List[NumberAttributeValueShape]] =
      AwsError.unwrapOptionField("ns", ns)

    def getBs: ZIO[Any, AwsError, List[BinaryAttributeValueShape]] =
      AwsError.unwrapOptionField("bs", bs)

    def getM
        : ZIO[Any, AwsError, Map[AttributeNameShape, AttributeValue.ReadOnly]] =
      AwsError.unwrapOptionField("m", m)

    def getL: ZIO[Any, AwsError, List[AttributeValue.ReadOnly]] =
      AwsError.unwrapOptionField("l", l)

    def getNul: ZIO[Any, AwsError, NullAttributeValueShape] =
      AwsError.unwrapOptionField("nul", nul)

    def getBool: ZIO[Any, AwsError, BooleanAttributeValueShape] =
      AwsError.unwrapOptionField("bool", bool)

    /**
     * By default presence is tested on the Optional, but Wrapper overrides each of these to ask
     * the SDK object directly.
     */
    def hasSs: Boolean = ss.isDefined

    def hasNs: Boolean = ns.isDefined

    def hasBs: Boolean = bs.isDefined

    def hasM: Boolean = m.isDefined

    def hasL: Boolean = l.isDefined

  }

  private final class Wrapper(
      impl: software.amazon.awssdk.services.dynamodb.model.AttributeValue
  ) extends AttributeValue.ReadOnly {

    /**
     * An SDK getter returns null for an unset field, and optionalFromNullable turns that null into
     * Absent, so only non-null values reach the map and get wrapped in the Scala type.
     */
    override val s: Optional[StringAttributeValueShape] =
      zio.aws.core.internal.optionalFromNullable(impl.s()).map {
        value =>
          StringAttributeValueShape(value)
      }

    override val n: Optional[NumberAttributeValueShape] =
      zio.aws.core.internal.optionalFromNullable(impl.n()).map {
        value =>
          NumberAttributeValueShape(value)
      }

    /**
     * The SdkBytes contents are taken as a byte array and held in a Chunk for the Scala side.
     */
    override val b: Optional[BinaryAttributeValueShape] =
      zio.aws.core.internal.optionalFromNullable(impl.b()).map {
        value =>
          BinaryAttributeValueShape(Chunk.fromArray(value.asByteArrayUnsafe()))
      }

    /**
     * The Java collection is walked with asScala and each element is wrapped, giving an immutable
     * List.
     */
    override val ss: Optional[List[StringAttributeValueShape]] =
      zio.aws.core.internal.optionalFromNullable(impl.ss()).map {
        value =>
          value.asScala.map { value => StringAttributeValueShape(value) }.toList
      }

    override val ns: Optional[List[NumberAttributeValueShape]] =
      zio.aws.core.internal.optionalFromNullable(impl.ns()).map {
        value =>
          value.asScala.map { value => NumberAttributeValueShape(value) }.toList
      }

    override val bs: Optional[List[BinaryAttributeValueShape]] =
      zio.aws.core.internal.optionalFromNullable(impl.bs()).map {
        value =>
          value
            .asScala
            .map { value => BinaryAttributeValueShape(Chunk.fromArray(value.asByteArrayUnsafe())) }
            .toList
      }

    /**
     * Keys become AttributeNameShape and values become nested Wrappers through wrap. Because the
     * source is a Java map, its keys are already unique and toMap drops nothing.
     */
    override val m: Optional[Map[AttributeNameShape, AttributeValue.ReadOnly]] =
      zio.aws.core.internal.optionalFromNullable(impl.m()).map {
        value =>
          value.asScala.map {
            case (key, value) =>
              AttributeNameShape(key) -> AttributeValue.wrap(value)
          }.toMap
      }

    /**
     * Each element is wrapped recursively, and the list keeps the SDK's element order.
     */
    override val l: Optional[List[AttributeValue.ReadOnly]] =
      zio.aws.core.internal.optionalFromNullable(impl.l()).map {
        value =>
          value.asScala.map { value => AttributeValue.wrap(value) }.toList
      }

    override val nul: Optional[NullAttributeValueShape] =
      zio.aws.core.internal.optionalFromNullable(impl.nul()).map {
        value =>
          NullAttributeValueShape(value)
      }

    override val bool: Optional[BooleanAttributeValueShape] =
      zio.aws.core.internal.optionalFromNullable(impl.bool()).map {
        value =>
          BooleanAttributeValueShape(value)
      }

    /**
     * Uses the SDK object's own hasSs rather than checking the Optional; hasNs, hasBs, hasM and
     * hasL below do the same.
     */
    override def hasSs: Boolean = impl.hasSs()

    override def hasNs: Boolean = impl.hasNs()

    override def hasBs: Boolean = impl.hasBs()

    override def hasM: Boolean = impl.hasM()

    override def hasL: Boolean = impl.hasL()
  }

}

/**
 * Every field defaults to Absent, so AttributeValue() builds an SDK value with nothing set. The
 * collection fields take any Iterable, while the ReadOnly view exposes them as List.
 */
final case class AttributeValue(
    s: Optional[StringAttributeValueShape] = Optional.Absent,
    n: Optional[NumberAttributeValueShape] = Optional.Absent,
    b: Optional[BinaryAttributeValueShape] = Optional.Absent,
    ss: Optional[Iterable[StringAttributeValueShape]] = Optional.Absent,
    ns: Optional[Iterable[NumberAttributeValueShape]] = Optional.Absent,
    bs: Optional[Iterable[BinaryAttributeValueShape]] = Optional.Absent,
    m: Optional[Map[AttributeNameShape, AttributeValue]] =
      Optional.Absent,
    l: Optional[Iterable[AttributeValue]] = Optional.Absent,
    nul: Optional[NullAttributeValueShape] = Optional.Absent,
    bool: Optional[BooleanAttributeValueShape] = Optional.Absent
) {

  /**
   * Each Present field is unwrapped and passed to its builder setter, and Absent fields are
   * skipped. For example, n = Present(NumberAttributeValueShape("5")) results in a single call,
   * builder.n("5"), and then build.
   */
  def buildAwsValue()
      : software.amazon.awssdk.services.dynamodb.model.AttributeValue = {
    import AttributeValue.zioAwsBuilderHelper.BuilderOps
    software.amazon.awssdk.services.dynamodb.model
      .AttributeValue
      .builder()
      .optionallyWith(s.map(value => StringAttributeValueShape.unwrap(value)))(_.s)
      .optionallyWith(n.map(value => NumberAttributeValueShape.unwrap(value)))(_.n)
      .optionallyWith(
        b.map(value => SdkBytes.fromByteArrayUnsafe(value.toArray))
      )(_.b)
      .optionallyWith(
        ss.map(value => value.map(value => StringAttributeValueShape.unwrap(value)).asJavaCollection)
      )(_.ss)
      .optionallyWith(
        ns.map(value => value.map(value => NumberAttributeValueShape.unwrap(value)).asJavaCollection)
      )(_.ns)
      .optionallyWith(
        bs.map(
          value =>
            value
              .map(value => SdkBytes.fromByteArrayUnsafe(value.toArray))
              .asJavaCollection
        )
      )(_.bs)
      .optionallyWith(
        m.map(
          value =>
            value
              .map {
                // Nested values are built recursively, so every level of the map is converted
                // before the outer setter receives it.
                case (key, value) =>
                  AttributeNameShape.unwrap(key) -> value.buildAwsValue()
              }
              .asJava
        )
      )(_.m)
      .optionallyWith(
        l.map(value => value.map(value => value.buildAwsValue()).asJavaCollection)
      )(_.l)
      .optionallyWith(nul.map(value => NullAttributeValueShape.unwrap(value): java.lang.Boolean))(_.nul)
      .optionallyWith(bool.map(value => BooleanAttributeValueShape.unwrap(value): java.lang.Boolean))(_.bool)
      .build()
  }

  /**
   * Makes a full trip through the SDK model, building the SDK object and then wrapping it, so the
   * view shows the values as they appear after conversion.
   */
  def asReadOnly: AttributeValue.ReadOnly = AttributeValue.wrap(buildAwsValue())
}
