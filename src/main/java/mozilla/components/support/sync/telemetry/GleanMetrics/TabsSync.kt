/*
 * Defines the Glean metrics that make up the tabs-sync ping. All of them use the tabs_sync
 * category and Ping lifetime, so their values are cleared once that ping is submitted. The public
 * metrics are built lazily on first read. The private label templates are built as soon as the
 * object initializes. Each labeled metric pairs one template with a fixed label set, which lets
 * callers record values per outcome or per failure kind.
 */
package mozilla.components.support.sync.telemetry.GleanMetrics

import mozilla.telemetry.glean.private_.CounterMetricType
import mozilla.telemetry.glean.private_.DatetimeMetricType
import mozilla.telemetry.glean.private_.LabeledMetricType
import mozilla.telemetry.glean.private_.Lifetime
import mozilla.telemetry.glean.private_.StringMetricType
import mozilla.telemetry.glean.private_.TimeUnit

/**
 * This category captures Tab Sync metrics.
 */
object TabsSync {

  /**
   * Unique device identifier; associated ping documents can be combined using this key.
   */
  @get:JvmName("uid")
  val uid: StringMetricType by lazy {
    // Enabled and sent only in the tabs-sync ping; the lazy delegate creates it once, on first
    // access.
    StringMetricType(
      disabled = false,
      category = "tabs_sync",
      lifetime = Lifetime.Ping,
      name = "uid",
      sendInPings = listOf("tabs-sync")
      )
  }

  
  /**
   * Timestamp when sync started.
   */
  @get:JvmName("startedAt")
  val startedAt: DatetimeMetricType by lazy {
    // Uses millisecond resolution, the same as finishedAt, so the two timestamps can be compared
    // directly.
    DatetimeMetricType(
      disabled = false,
      category = "tabs_sync",
      lifetime = Lifetime.Ping,
      name = "started_at",
      sendInPings = listOf("tabs-sync"),
      timeUnit = TimeUnit.Millisecond
      )
  }

  
  /**
   * Timestamp when sync ended.
   */
  @get:JvmName("finishedAt")
  val finishedAt: DatetimeMetricType by lazy {
    DatetimeMetricType(
      disabled = false,
      category = "tabs_sync",
      lifetime = Lifetime.Ping,
      name = "finished_at",
      sendInPings = listOf("tabs-sync"),
      timeUnit = TimeUnit.Millisecond
      )
  }

  
  /**
   * Serves only as the subMetric template of incoming, with the same name, category, lifetime and
   * ping.
   */
  private val incomingLabel = CounterMetricType(
    disabled = false,
    category = "tabs_sync",
    lifetime = Lifetime.Ping,
    name = "incoming",
    sendInPings = listOf("tabs-sync")
  )

  /**
   * Sync tab info from other devices
   */
  val incoming: LabeledMetricType<CounterMetricType> by lazy {
    // Each label gets its own counter, so incoming["applied"] and incoming["reconciled"] are
    // counted separately within one ping.
    LabeledMetricType(
      disabled = false,
      category = "tabs_sync",
      lifetime = Lifetime.Ping,
      name = "incoming",
      sendInPings = listOf("tabs-sync"),
      subMetric = incomingLabel, 
      labels = setOf(
        "applied",
        "failed_to_apply",
        "reconciled"
        )
      )
  }

  /**
   * Serves only as the subMetric template of outgoing, following the same pattern as
   * incomingLabel.
   */
  private val outgoingLabel = CounterMetricType(
    disabled = false,
    category = "tabs_sync",
    lifetime = Lifetime.Ping,
    name = "outgoing",
    sendInPings = listOf("tabs-sync")
  )

  /**
   * Send tab info to other devices
   */
  val outgoing: LabeledMetricType<CounterMetricType> by lazy {
    // Its two labels split uploads into successful and failed counts.
    LabeledMetricType(
      disabled = false,
      category = "tabs_sync",
      lifetime = Lifetime.Ping,
      name = "outgoing",
      sendInPings = listOf("tabs-sync"),
      subMetric = outgoingLabel, 
      labels = setOf(
        "failed_to_upload",
        "uploaded"
        )
      )
  }

  
  /**
   * Amount of times this device uploaded tab information.
   */
  @get:JvmName("outgoingBatches")
  val outgoingBatches: CounterMetricType by lazy {
    // Unlike incoming and outgoing, this counter has no labels, so each ping carries a single
    // total.
    CounterMetricType(
      disabled = false,
      category = "tabs_sync",
      lifetime = Lifetime.Ping,
      name = "outgoing_batches",
      sendInPings = listOf("tabs-sync")
      )
  }

  
  /**
   * Serves only as the subMetric template of failureReason.
   */
  private val failureReasonLabel = StringMetricType(
    disabled = false,
    category = "tabs_sync",
    lifetime = Lifetime.Ping,
    name = "failure_reason",
    sendInPings = listOf("tabs-sync")
  )

  /**
   * Type of failure encountered.
   */
  val failureReason: LabeledMetricType<StringMetricType> by lazy {
    // Each label holds a string, so the text for auth, other and unexpected failures is stored
    // separately; setting the same label again replaces its earlier text.
    LabeledMetricType(
      disabled = false,
      category = "tabs_sync",
      lifetime = Lifetime.Ping,
      name = "failure_reason",
      sendInPings = listOf("tabs-sync"),
      subMetric = failureReasonLabel,
      labels = setOf(
      "auth",
      "other",
      "unexpected"

      )
      )
  }

  
}
