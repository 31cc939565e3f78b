package zio.aws.core

import zio.prelude.data.Optional

/** Adds optionallyWith to the builders of the SDK object T. */
final class BuilderHelper[T] {

  implicit class BuilderOps[B](builder: B) {

    /** Applies the setter to the value when it is Present; leaves the builder as it is when Absent. */
    def optionallyWith[A](optional: Optional[A])(setter: B => A => B): B =
      optional match {
        case Optional.Present(value) => setter(builder)(value)
        case Optional.Absent         => builder
      }
  }
}

object BuilderHelper {
  def apply[T]: BuilderHelper[T] = new BuilderHelper[T]
}
