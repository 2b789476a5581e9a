package Aios.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.util.List;

/**
 * Read-only view of a model's name, category, brand, capabilities, alias and volume, shared by the
 * message and its builder.
 */
public  interface Comms$ModelInfoOrBuilder {

  /**
   * Returns the empty instance of this message type; its name is empty and its capability list has
   * no entries.
   */
  MessageLite getDefaultInstanceForType();

  /**
   * True when the message holds everything it needs in order to be sent or read.
   */
  boolean isInitialized();

  /**
   * <pre>
   * The name of the model.
   * </pre>
   *
   * @return The name.
   */
  String getName();
  /**
   * <pre>
   * The name of the model.
   * </pre>
   *
   * @return The bytes for name.
   */
  ByteString
      getNameBytes();

  /**
   * @return The enum numeric value on the wire for category.
   */
  int getCategoryValue();
  /**
   * @return The category.
   */
  Comms$ModelInfo.Category getCategory();

  /**
   * @return The enum numeric value on the wire for brand.
   */
  int getBrandValue();
  /**
   * @return The brand.
   */
  Comms$ModelInfo.Brand getBrand();

  /**
   * <pre>
   * The model's capabilities.
   * </pre>
   *
   * @return A list containing the capabilities.
   */
  List<Comms$ModelInfo.Capability> getCapabilitiesList();
  /**
   * <pre>
   * The model's capabilities.
   * </pre>
   *
   * @return The count of capabilities.
   */
  int getCapabilitiesCount();
  /**
   * <pre>
   * The model's capabilities.
   * </pre>
   *
   * @param index The index of the element to return.
   * @return The capabilities at the given index.
   */
  Comms$ModelInfo.Capability getCapabilities(int index);
  /**
   * <pre>
   * The model's capabilities.
   * </pre>
   *
   * @return A list containing the enum numeric values on the wire for capabilities.
   */
  List<Integer>
  getCapabilitiesValueList();
  /**
   * <pre>
   * The model's capabilities.
   * </pre>
   *
   * @param index The index of the value to return.
   * @return The enum numeric value on the wire of capabilities at the given index.
   */
  int getCapabilitiesValue(int index);

  /**
   * <pre>
   * The model alias.
   * </pre>
   *
   * @return Whether the alias field is set.
   */
  boolean hasAlias();
  /**
   * <pre>
   * The model alias.
   * </pre>
   *
   * @return The alias.
   */
  Comms$ModelInfo.ModelAlias getAlias();

  /**
   * @return Whether the volume field is set.
   */
  boolean hasVolume();
  /**
   * @return The volume.
   */
  Comms$ModelInfo.VolumeControl getVolume();
}
