/*
 * Fills an encoder configuration by pairing each log record class with the shared INSTANCE of its
 * encoder. It holds no state of its own. The private constructor leaves INSTANCE as the only
 * object, and configure makes nothing but registration calls on the builder it is given.
 */
package data.proto;

import com.google.firebase.encoders.config.Configurator;
import data.proto.EncoderConfig;

/**
 * Registers the object encoder of each log message type.
 */
public final class LogEncoderConfigurator implements Configurator {
  /**
   * Typed as the library's Configurator interface, so callers hand this one object to whatever
   * builds the encoder instead of constructing another.
   */
  public static final Configurator INSTANCE = new LogEncoderConfigurator();

  @Override
  public final void configure(EncoderConfig<?> builder) {
    // No encoder appears twice in this method: each class, starting with this first one, is paired
    // with its own encoder singleton.
    builder.registerEncoder(ClientInfoRecord.class, ClientInfoRecordEncoder.INSTANCE);
    builder.registerEncoder(SystemInfoRecord.class, SystemInfoRecordEncoder.INSTANCE);
    builder.registerEncoder(DeviceInfoRecord.class, DeviceInfoRecordEncoder.INSTANCE);
    builder.registerEncoder(PlatformInfoRecord.class, PlatformInfoRecordEncoder.INSTANCE);
    builder.registerEncoder(AppInfoRecord.class, AppInfoRecordEncoder.INSTANCE);
    builder.registerEncoder(SdkInfoRecord.class, SdkInfoRecordEncoder.INSTANCE);
    builder.registerEncoder(DetectorLogRecord.class, DetectorLogRecordEncoder.INSTANCE);
    builder.registerEncoder(DetectorLogConfig.class, DetectorLogConfigEncoder.INSTANCE);
    // MetricsSnapshot carries protobuf tags on its getters (timestamp 1, stats 2, successful 3),
    // and MetricsSnapshotEncoder is the encoder paired with it here.
    builder.registerEncoder(MetricsSnapshot.class, MetricsSnapshotEncoder.INSTANCE);
    builder.registerEncoder(TranslatorOptionsRecord.class, TranslatorOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(AutoMlOptionsRecord.class, AutoMlOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(AutoMlModelRecord.class, AutoMlModelRecordEncoder.INSTANCE);
    builder.registerEncoder(ImageInfoRecord.class, ImageInfoRecordEncoder.INSTANCE);
    builder.registerEncoder(LatencyStatsRecord.class, LatencyStatsRecordEncoder.INSTANCE);
    builder.registerEncoder(DurationStatsRecord.class, DurationStatsRecordEncoder.INSTANCE);
    builder.registerEncoder(DurationBucketRecord.class, DurationBucketRecordEncoder.INSTANCE);
    // ErrorEventEncoder writes a single field for this class: errorCode at tag 1.
    builder.registerEncoder(ErrorEvent.class, ErrorEventEncoder.INSTANCE);
    builder.registerEncoder(ModelEvent.class, ModelEventEncoder.INSTANCE);
    // OpaqueValue only overrides equals and hashCode, but its encoder is paired here like any
    // record's.
    builder.registerEncoder(OpaqueValue.class, OpaqueValueEncoder.INSTANCE);
    builder.registerEncoder(InputImageRecord.class, InputImageRecordEncoder.INSTANCE);
    builder.registerEncoder(ResultSummaryRecord.class, ResultSummaryRecordEncoder.INSTANCE);
    builder.registerEncoder(ErrorInfoRecord.class, ErrorInfoRecordEncoder.INSTANCE);
    // DetectionErrorEncoder describes detectorOptions at tag 1 and errorCode at tag 2 for
    // DetectionError, which itself declares no members.
    builder.registerEncoder(DetectionError.class, DetectionErrorEncoder.INSTANCE);
    builder.registerEncoder(FaceDetectorOptionsRecord.class, FaceDetectorOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(FaceDetectionResultRecord.class, FaceDetectionResultRecordEncoder.INSTANCE);
    // DiagnosticEvent2 declares no members, yet it is registered with its own encoder like every
    // other class in this method.
    builder.registerEncoder(DiagnosticEvent2.class, DiagnosticEvent2Encoder.INSTANCE);
    builder.registerEncoder(BarcodeOptionsRecord.class, BarcodeOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(BarcodeResultRecord.class, BarcodeResultRecordEncoder.INSTANCE);
    builder.registerEncoder(LabelerOptionsRecord.class, LabelerOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(LabelerResultRecord.class, LabelerResultRecordEncoder.INSTANCE);
    builder.registerEncoder(ImageFormatRecord.class, ImageFormatRecordEncoder.INSTANCE);
    builder.registerEncoder(TextRecognizerOptionsRecord.class, TextRecognizerOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(TextRecognizerResultRecord.class, TextRecognizerResultRecordEncoder.INSTANCE);
    builder.registerEncoder(ObjectDetectorOptionsRecord.class, ObjectDetectorOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(ObjectDetectorResultRecord.class, ObjectDetectorResultRecordEncoder.INSTANCE);
    builder.registerEncoder(PoseDetectorOptionsRecord.class, PoseDetectorOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(PoseDetectorResultRecord.class, PoseDetectorResultRecordEncoder.INSTANCE);
    builder.registerEncoder(SegmenterOptionsRecord.class, SegmenterOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(SegmenterResultRecord.class, SegmenterResultRecordEncoder.INSTANCE);
    builder.registerEncoder(CustomModelOptionsRecord.class, CustomModelOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(CustomModelResultRecord.class, CustomModelResultRecordEncoder.INSTANCE);
    builder.registerEncoder(CustomModelLoadRecord.class, CustomModelLoadRecordEncoder.INSTANCE);
    builder.registerEncoder(ConfigRecord.class, ConfigRecordEncoder.INSTANCE);
    // LanguagePairEncoder's two fields are sourceLanguage at tag 1 and targetLanguage at tag 2.
    builder.registerEncoder(LanguagePair.class, LanguagePairEncoder.INSTANCE);
    builder.registerEncoder(DownloadStatusRecord.class, DownloadStatusRecordEncoder.INSTANCE);
    builder.registerEncoder(DownloadOptionsRecord.class, DownloadOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(DownloadFailureRecord.class, DownloadFailureRecordEncoder.INSTANCE);
    builder.registerEncoder(DownloadSuccessRecord.class, DownloadSuccessRecordEncoder.INSTANCE);
    builder.registerEncoder(ModelDeleteRecord.class, ModelDeleteRecordEncoder.INSTANCE);
    builder.registerEncoder(ModelUpdateRecord.class, ModelUpdateRecordEncoder.INSTANCE);
    builder.registerEncoder(ModelValidationRecord.class, ModelValidationRecordEncoder.INSTANCE);
    builder.registerEncoder(ModelHashRecord.class, ModelHashRecordEncoder.INSTANCE);
    builder.registerEncoder(ModelSizeRecord.class, ModelSizeRecordEncoder.INSTANCE);
    builder.registerEncoder(ModelSourceRecord.class, ModelSourceRecordEncoder.INSTANCE);
    builder.registerEncoder(ModelLocationRecord.class, ModelLocationRecordEncoder.INSTANCE);
    // Each registration is keyed by the class passed in, whatever its name, so classes such as
    // StringUtils and AndroidInfo are paired with encoders exactly as the record classes are.
    builder.registerEncoder(StringUtils.class, StringUtilsEncoder.INSTANCE);
    builder.registerEncoder(AndroidInfo.class, AndroidInfoEncoder.INSTANCE);
    builder.registerEncoder(Log2.class, Log2Encoder.INSTANCE);
    builder.registerEncoder(SubscriberConfigRecord.class, SubscriberConfigRecordEncoder.INSTANCE);
    // ModelInfoEncoder declares modelType 1, isSuccessful 2 and modelName 3 for ModelInfo.
    builder.registerEncoder(ModelInfo.class, ModelInfoEncoder.INSTANCE);
    builder.registerEncoder(ContextInfoRecord.class, ContextInfoRecordEncoder.INSTANCE);
    builder.registerEncoder(BundleKey.class, BundleKeyEncoder.INSTANCE);
    builder.registerEncoder(InferenceStatsRecord.class, InferenceStatsRecordEncoder.INSTANCE);
    builder.registerEncoder(SessionInfoRecord.class, SessionInfoRecordEncoder.INSTANCE);
    builder.registerEncoder(WebSettingsPage.class, WebSettingsPageEncoder.INSTANCE);
    builder.registerEncoder(LanguageIdOptionsRecord.class, LanguageIdOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(LanguageIdResultRecord.class, LanguageIdResultRecordEncoder.INSTANCE);
    builder.registerEncoder(IrFunctionListItem.class, IrFunctionListItemEncoder.INSTANCE);
    builder.registerEncoder(SmartReplyOptionsRecord.class, SmartReplyOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(PlayerRegistry.class, PlayerRegistryEncoder.INSTANCE);
    builder.registerEncoder(SmartReplyResultRecord.class, SmartReplyResultRecordEncoder.INSTANCE);
    builder.registerEncoder(ProgressHub.class, ProgressHubEncoder.INSTANCE);
    // OpaqueKey, like OpaqueValue, only overrides equals and hashCode.
    builder.registerEncoder(OpaqueKey.class, OpaqueKeyEncoder.INSTANCE);
    builder.registerEncoder(EntityExtractionOptionsRecord.class, EntityExtractionOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(EntityExtractionResultRecord.class, EntityExtractionResultRecordEncoder.INSTANCE);
    // Encoder and class names need not match. LogEventEncoder implements
    // ObjectEncoder<ResourceUtil>, so this is the pairing its type parameter requires; it
    // describes logEventKey 1, eventCount 2 and inferenceDurationStats 3.
    builder.registerEncoder(ResourceUtil.class, LogEventEncoder.INSTANCE);
    // In the same way, DetectionEventEncoder is declared for BuildFlavor, with errorCode 1,
    // isColdCall 2, imageInfo 3 and detectorOptions 4.
    builder.registerEncoder(BuildFlavor.class, DetectionEventEncoder.INSTANCE);
    builder.registerEncoder(IrController.class, IrControllerEncoder.INSTANCE);
    builder.registerEncoder(LifecycleHub.class, LifecycleHubEncoder.INSTANCE);
    builder.registerEncoder(TranslationResultRecord.class, TranslationResultRecordEncoder.INSTANCE);
    builder.registerEncoder(UsageRecord.class, UsageRecordEncoder.INSTANCE);
    builder.registerEncoder(DigitalInkOptionsRecord.class, DigitalInkOptionsRecordEncoder.INSTANCE);
    builder.registerEncoder(SessionEvent.class, SessionEventEncoder.INSTANCE);
    builder.registerEncoder(DigitalInkResultRecord.class, DigitalInkResultRecordEncoder.INSTANCE);
    builder.registerEncoder(DocumentScanRecord.class, DocumentScanRecordEncoder.INSTANCE);
    builder.registerEncoder(AccelerationRecord.class, AccelerationRecordEncoder.INSTANCE);
    builder.registerEncoder(DelegateInfoRecord.class, DelegateInfoRecordEncoder.INSTANCE);
    builder.registerEncoder(HardwareInfoRecord.class, HardwareInfoRecordEncoder.INSTANCE);
    builder.registerEncoder(EventType.class, EventTypeEncoder.INSTANCE);
  }

  /**
   * Private, so INSTANCE stays the only instance; the class has no fields to set up.
   */
  private LogEncoderConfigurator() {}
}
