/*
 * Runs a Bluetooth LE session with a device that offers one of two GATT layouts: the main service
 * (type 110) or the command service (type 108). Connect opens GATT, and the callback picks the
 * layout during discovery. It then posts handler codes that enable notifications in a chain spaced
 * by 500 ms timer tasks, read starting values, and call OnConnect or run a timed test sequence.
 * SendData writes a hex frame and records the action, so the write callback can read the matching
 * characteristic back. Reads and notifications update the public level fields and fire the wave,
 * linear or timer listeners. A lost link or failed discovery posts code 999, which closes the
 * GATT.
 */
package com.ralvalor.ralvalor;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BLEControl {

	/**
	 * OnDisconnect is called from the GATT callback for every state other than connected;
	 * OnConnect is called from the handler once setup finishes while TestConnect is false.
	 */
	public interface OnBLEListener{
		public abstract void OnConnect();
		public abstract void OnDisconnect();
	}
	/**
	 * Set only by the first call to initial; Connect passes it to connectGatt, so initial must run
	 * before Connect.
	 */
	private Context context = null;

	public BluetoothDevice Device;
	private BluetoothGatt mBtGatt;
	private OnBLEListener listener;
	private OnWaveListener Wavelistener;
	private OnLinearListener Linearlistener;
	private OnTimerListener Timerlistener;

	private final int CONNECTED = 1;
	private final int DISCONNECTED = 2;
	/**
	 * 0 while connecting or after DisConnect, CONNECTED after the link comes up or discovery
	 * succeeds; SendData writes only in the CONNECTED state.
	 */
	public int mState = DISCONNECTED;

	/**
	 * Standard client characteristic configuration descriptor, written by enableNotifications to
	 * switch notifications on.
	 */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * Finding this service during discovery selects type 110; SERVICE108 selects type 108.
	 */
	private static final UUID SERVICE = UUID.fromString("db801000-f324-29c3-38d1-85c0c2e86885");
	private static final UUID SERVICE108 = UUID.fromString("1b1d9641-b942-4da8-89cc-98e6a58fbd93");
	private static final UUID COMMAND108 = UUID.fromString("6af87926-dc79-412e-a3e0-5f85c2d55de2");	
	private static final UUID LINEARHEAD = UUID.fromString("db801021-f324-29c3-38d1-85c0c2e86885");
	private static final UUID LINEARFOOT = UUID.fromString("db801022-f324-29c3-38d1-85c0c2e86885");
	private static final UUID LINEARLUMBAR = UUID.fromString("db801020-f324-29c3-38d1-85c0c2e86885");
	private static final UUID HEAD = UUID.fromString("db801041-f324-29c3-38d1-85c0c2e86885");
	private static final UUID FOOT = UUID.fromString("db801042-f324-29c3-38d1-85c0c2e86885");
	private static final UUID LUMBAR = UUID.fromString("db801040-f324-29c3-38d1-85c0c2e86885");
	private static final UUID HEAD_WAVE = UUID.fromString("db801061-f324-29c3-38d1-85c0c2e86885");
	private static final UUID FOOT_WAVE = UUID.fromString("db801060-f324-29c3-38d1-85c0c2e86885");
	private static final UUID MASSAGE_WAVE = UUID.fromString("db801080-f324-29c3-38d1-85c0c2e86885");
	private static final UUID LED = UUID.fromString("db8010a0-f324-29c3-38d1-85c0c2e86885");
	private static final UUID TIMER = UUID.fromString("db8010c0-f324-29c3-38d1-85c0c2e86885");
	private static final UUID PRESETS = UUID.fromString("db8010d0-f324-29c3-38d1-85c0c2e86885");
	/**
	 * Discovery only logs the characteristics of this service.
	 */
	private static final UUID DFUSERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
	private static final UUID DFU = UUID.fromString("00001531-1212-efde-1523-785feabcd123");


	/**
	 * When true, setup ends with a test sequence that moves the foot wave or toggles the light and
	 * then disconnects, instead of calling OnConnect.
	 */
	public Boolean TestConnect = false;
	/**
	 * Levels are parsed from hex; for type 108 the wave fields hold the received byte times 6.
	 */
	public int Head = 0;
	public int Foot = 0;
	public int Lumbar = 0;
	public int Head_Wave = 0;
	public int Foot_Wave = 0;
	public int Massage_Wave = 0;
	public int Led = 0;

	public void initial(Context context) {
		if(this.context == null) {
			this.context = context;
		}
	}

	/**
	 * Digit table for encode and decode; a character's index is its nibble value.
	 */
	private String hexString = "0123456789ABCDEF";
	/**
	 * If the device lists both services, the one later in the service list decides the type.
	 */
	private int ConnectType = 110;
	private boolean Enable = true;
	/**
	 * When false, reads and notifications still update the fields but listeners are not called;
	 * DisConnect sets it back to true.
	 */
	private boolean EnableListener = true;

	private BluetoothGattCallback mBtGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			System.out.println("onConnectionStateChange:" + newState);
			if(newState == BluetoothProfile.STATE_CONNECTING){
				System.out.println("STATE_CONNECTING:" + newState);
			}else if(newState == BluetoothProfile.STATE_CONNECTED){
				System.out.println("STATE_CONNECTED:" + newState);
			}else if(newState == BluetoothProfile.STATE_DISCONNECTING){
				System.out.println("STATE_DISCONNECTING:" + newState);
			}else if(newState == BluetoothProfile.STATE_DISCONNECTED){
				System.out.println("STATE_DISCONNECTED:" + newState);
			}

			// Only the first STATE_CONNECTED after Connect starts discovery, because Connect
			// resets mState to 0 and this sets it to CONNECTED.
			if(newState == BluetoothProfile.STATE_CONNECTED) {
				if(mState != CONNECTED) {
					mState = CONNECTED;
					System.out.println("connected OK");
					mBtGatt.discoverServices();
				}
			}else{
				// Every other state, including connecting and disconnecting, closes the GATT and
				// calls OnDisconnect. The listener is used without a null check, so it must be set
				// before Connect. Code 999 then runs DisConnect on the handler thread.
				System.out.println("斷線");
				try {
					mBtGatt.disconnect();
					mBtGatt.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
				listener.OnDisconnect();

				Message msg = new Message();
				msg.what = 999;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if(status == BluetoothGatt.GATT_SUCCESS) {
				// 連接成功後，列舉藍牙裝置上所有的service(GATT server)
				List<BluetoothGattService> service = mBtGatt.getServices();

				// 列舉所有指定service上的所有characteristic(DATA)
				boolean IsValidateName = false;
				System.out.println("service.size():" + service.size());

				for(int i=0; i<service.size(); i++) {
					System.out.println("service[" + i + "]:" + service.get(i).getUuid());

					List<BluetoothGattCharacteristic> characteristic = service
							.get(i).getCharacteristics();
					System.out.println("characteristic.size():" + characteristic.size());

					if(service.get(i).getUuid().equals(DFUSERVICE)) {
						for(int j=0; j<characteristic.size(); j++) {
							System.out.println("characteristic[" + j + "]("
									+ characteristic.get(j).getProperties() + "):"
									+ characteristic.get(j).getUuid());
						}
					}
					
					// Descriptors of head, foot and lumbar are only logged here; notifications are
					// enabled later by the handler chain.
					if(service.get(i).getUuid().equals(SERVICE)) {
						ConnectType = 110;
						for(int j=0; j<characteristic.size(); j++) {
							System.out.println("characteristic[" + j + "]("
									+ characteristic.get(j).getProperties() + "):"
									+ characteristic.get(j).getUuid());

							if(characteristic.get(j).getUuid().equals(HEAD) ||
							   characteristic.get(j).getUuid().equals(FOOT) ||
							   characteristic.get(j).getUuid().equals(LUMBAR)) {

								for(int k=0; k<characteristic.get(j).getDescriptors().size(); k++) {
									System.out.println("Descriptors[" + k + "]:"
											+ characteristic.get(j).getDescriptors().get(k).getUuid());
								}
							}
						}

						IsValidateName = true;
					}

					if(service.get(i).getUuid().equals(SERVICE108)) {
						ConnectType = 108;
						for(int j=0; j<characteristic.size(); j++) {
							System.out.println("characteristic[" + j + "]("
									+ characteristic.get(j).getProperties() + "):"
									+ characteristic.get(j).getUuid());

							if(characteristic.get(j).getUuid().equals(COMMAND108)) {

								for(int k=0; k<characteristic.get(j).getDescriptors().size(); k++) {
									System.out.println("Descriptors[" + k + "]:"
											+ characteristic.get(j).getDescriptors().get(k).getUuid());
								}
							}
						}

						IsValidateName = true;
					}
				}

				// Code 1 starts the head, foot and lumbar notification chain for type 110; code
				// 100 starts the single command-characteristic setup for type 108.
				if(IsValidateName) {
					mState = CONNECTED;
					Enable = true;
					Message msg = new Message();
					
					if(ConnectType == 110) {
						msg.what = 1;
					}else {
						msg.what = 100;						
					}
						

					handler.sendMessage(msg);
				}else {
					Message msg = new Message();
					msg.what = 999;
					handler.sendMessage(msg);
				}

			}else {
				Message msg = new Message();
				msg.what = 999;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if(status == BluetoothGatt.GATT_SUCCESS) {
				// The whole value is parsed as one hex number, so one byte 0x1E gives "1E" and
				// then 30; a value of more than four bytes does not fit an int and throws.
				String output = byte2Hex(characteristic.getValue());
				System.out.println("onCharacteristicRead:" + output);

				// Reading HEAD queues a FOOT read, and FOOT queues a LUMBAR read, so one HEAD read
				// fills all three in turn; Android GATT carries out one operation at a time.
				if(characteristic.getUuid().equals(HEAD)) {
					Head = Integer.parseInt(output, 16);
					mBtGatt.readCharacteristic(mBtGatt.getService(SERVICE)
							.getCharacteristic(FOOT));
				}else if(characteristic.getUuid().equals(FOOT)) {
					Foot = Integer.parseInt(output, 16);
					mBtGatt.readCharacteristic(mBtGatt.getService(SERVICE)
							.getCharacteristic(LUMBAR));
				}else if(characteristic.getUuid().equals(LUMBAR)) {
					Lumbar = Integer.parseInt(output, 16);
				}else if(characteristic.getUuid().equals(HEAD_WAVE)) {
					Head_Wave = Integer.parseInt(output, 16);
					if(EnableListener) {
						Wavelistener.ReadHead();
					}
					// Second half of a type 110 FULL_BODY: SendData wrote 1E to HEAD_WAVE, the
					// write callback read it back, and this read now writes 1E to FOOT_WAVE once.
					if(FullBody) {
						SendData("FOOT_WAVE","1E");
						FullBody = false;
					}
				}else if(characteristic.getUuid().equals(FOOT_WAVE)) {
					Foot_Wave = Integer.parseInt(output, 16);

					// During a test connect, each foot-wave read-back flips the light between 00
					// and 0x64 (100), based on the last LED value read.
					if(TestConnect) {
						if(Led > 50) {
							SendData("LED","00");
						}else {
							SendData("LED","64");
						}
					}else {
						if(EnableListener) {
							Wavelistener.ReadFoot();
						}
					}
				}else if(characteristic.getUuid().equals(MASSAGE_WAVE)) {
					Massage_Wave = Integer.parseInt(output, 16);
					if(EnableListener) {
						Wavelistener.ReadMassage();
					}
				}else if(characteristic.getUuid().equals(LED)) {
					Led = Integer.parseInt(output, 16);
				}else if(characteristic.getUuid().equals(TIMER)) {
					// A TIMER read only signals completion; its value is not stored.
					if(EnableListener && Timerlistener != null) {
						Timerlistener.Complete();
					}						
				}
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {

			BluetoothGattCharacteristic chara;

			switch(status) {
			case BluetoothGatt.GATT_FAILURE:
				System.out.println("GATT_FAILURE");
				break;
			case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
				System.out.println("GATT_WRITE_NOT_PERMITTED");
				break;
			case BluetoothGatt.GATT_SUCCESS:
				// In type 108, only writes recorded as "CMD" continue. SendData records the
				// caller's action name there, so other 108 writes stop here without a read-back.
				if(ServiceType() == 108 && !"CMD".equals(LastWriteCharacteristic)) {
					return;
				}
				System.out.println("GATT_SUCCESS");

				chara = null;
				// Maps the last written action to the characteristic to read back. The read
				// callback then stores the value and fires listeners. The action is cleared only
				// when a read is issued.
				switch(LastWriteCharacteristic) {
				case "FULL_BODY":
				case "HEAD_WAVE":
					chara = mBtGatt.getService(SERVICE)
					.getCharacteristic(HEAD_WAVE);
					break;
				case "FOOT_WAVE":
					chara = mBtGatt.getService(SERVICE)
					.getCharacteristic(FOOT_WAVE);
					break;
				case "MASSAGE_WAVE":
					chara = mBtGatt.getService(SERVICE)
					.getCharacteristic(MASSAGE_WAVE);
					break;
				case "LED":
					chara = mBtGatt.getService(SERVICE)
					.getCharacteristic(LED);
					break;
				case "TIMER":
					chara = mBtGatt.getService(SERVICE).getCharacteristic(TIMER);
					break;
				case "CMD":
					// The flag is cleared before sending, so the toggle frame's own write callback
					// does not send it again.
					if(TestConnect108LED) {
						TestConnect108LED = false;
						SendData("CMD", BLE108CRC("5B","00"));
					}
					break;
				}
				if(chara != null) {
					mBtGatt.readCharacteristic(chara);
					LastWriteCharacteristic = "";
				}
				break;
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			String output = byte2Hex(characteristic.getValue());
			// A type 108 status frame is 9 bytes (18 hex characters); a frame equal to the
			// previous one is ignored.
			if(characteristic.getUuid().equals(COMMAND108) && output.length() == 18 && !OldData108.equals(output)) {
				System.out.println("onCharacteristicChanged[" + OldData108 + "]:" + output);
				OldData108 = output;
				
				// Bytes 2 to 5 hold head, foot, head wave and foot wave; each listener fires only
				// when its value changed. Example: wave byte 05 gives 30.
				if(Head != Integer.valueOf(output.substring(4, 6),16)) {
					Head = Integer.valueOf(output.substring(4, 6),16);
					if(EnableListener) {
						Linearlistener.ReadHead();
					}
				}
				if(Foot != Integer.valueOf(output.substring(6, 8),16)) {
					Foot = Integer.valueOf(output.substring(6, 8),16);
					if(EnableListener) {
						Linearlistener.ReadFoot();
					}
				}
				if(Head_Wave != Integer.valueOf(output.substring(8, 10),16) * 6) {
					Head_Wave = Integer.valueOf(output.substring(8, 10),16) * 6;
					if(EnableListener) {
						Wavelistener.ReadHead();
					}
				}
				if(Foot_Wave != Integer.valueOf(output.substring(10, 12),16) * 6) {
					Foot_Wave = Integer.valueOf(output.substring(10, 12),16) * 6;
					if(EnableListener) {
						Wavelistener.ReadFoot();
					}
				}				
			}
			
			// Type 110 notifications on the position characteristics replace the value and fire
			// the linear listener.
			if(characteristic.getUuid().equals(HEAD)) {
				Head = Integer.parseInt(output, 16);
				if(EnableListener) {
					Linearlistener.ReadHead();
				}
			}else if(characteristic.getUuid().equals(FOOT)) {
				Foot = Integer.parseInt(output, 16);
				if(EnableListener) {
					Linearlistener.ReadFoot();
				}
			}else if(characteristic.getUuid().equals(LUMBAR)) {
				Lumbar = Integer.parseInt(output, 16);
				if(EnableListener) {
					Linearlistener.ReadLumbar();
				}
			}
		}
	};

	public Boolean isConnect() {
		if(mState == CONNECTED) {
			return true;
		}
		return false;
	}

	public void setEnable(boolean e) {
		Enable = e;
	}
	
	public Boolean Enable() {
		return Enable;
	}
	
	public BLEControl() {
	}

	/**
	 * Closes any previous GATT first, then connects with autoConnect false.
	 */
	public void Connect(BluetoothDevice device) {
		DisConnect();
		Device = device;
		mState = 0;
		mBtGatt = Device.connectGatt(context, false, mBtGattCallback);
	}
	
	/**
	 * Before the first Connect, mBtGatt is null and the resulting exception is printed and
	 * swallowed; mBtGatt is not cleared afterwards.
	 */
	public void DisConnect() {
		try {
			EnableListener = true;
			mState = 0;
			mBtGatt.disconnect();
			mBtGatt.close();

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public int ServiceType() {
		return ConnectType;
	}
	
	/**
	 * Returns false when the characteristic cannot notify or lacks the configuration descriptor;
	 * otherwise it enables the notification locally and returns whether the descriptor write was
	 * started.
	 */
	private boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
		if (mBtGatt == null || characteristic == null) return false;

		// Check characteristic property
		final int properties = characteristic.getProperties();
		if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) return false;

		mBtGatt.setCharacteristicNotification(characteristic, true);

		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (descriptor == null) return false;

		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		return mBtGatt.writeDescriptor(descriptor);
	}
	
	public void setEnableListener(boolean e) {
		EnableListener = e;
	}
	
	/**
	 * Action name of the last write, read by onCharacteristicWrite to choose the read-back.
	 */
	private String LastWriteCharacteristic;
	/**
	 * Set by a FULL_BODY request; the HEAD_WAVE read callback consumes it to send the foot half.
	 */
	private Boolean FullBody = false;
	/**
	 * act names the target and encoding, and data is a hex string. Nothing is sent unless the link
	 * is connected and Enable is true.
	 */
	public void SendData(String act,String data) {
		if(!isConnect()) {
			return;
		}
		if(!Enable) {
			return;
		}
		if(mState == CONNECTED) {
			try {
				if(mBtGatt == null) {
					return;
				}
				try {
					BluetoothGattCharacteristic chara = null;
					// In type 108, every action goes to the command characteristic except COMFORT.
					// An action not listed keeps crc_i at -1, so data is written as given; "CMD"
					// sends prebuilt frames this way.
					switch(ServiceType()) {
					case 108:
						int crc_i = -1;
						try {
							chara = mBtGatt.getService(SERVICE108)
								.getCharacteristic(COMMAND108);
						} catch (Exception e) {
							e.printStackTrace();
						}						
					
						switch(act) {
						case "HEAD":
							crc_i = 2;
							break;
						case "FOOT":
							crc_i = 3;
							break;
						case "HEAD_WAVE":
							crc_i = 4;
							break;
						case "FOOT_WAVE":
							crc_i = 5;
							break;
						case "MASSAGE_WAVE":
							crc_i = 6;
							break;
						case "FULL_BODY":
							crc_i = 7;
							break;
						case "LED":
							crc_i = 8;
							break;
						case "PRESETS":
							crc_i = 9;
							break;
						case "COMFORT":
							crc_i = 10;
							break;
						case "LINEARHEAD":
							crc_i = 0;
							break;
						case "LINEARFOOT":
							crc_i = 1;
							break;							
						}
						
						switch(crc_i) {
						case 0:
							// Linear moves send data as the command byte with no payload.
							data = BLE108CRC(data,"");
							break;
						case 1:							
							data = BLE108CRC(data,"");
							break;
						case 2:
							data = BLE108CRC("51",data);
							break;
						case 3:
							data = BLE108CRC("52",data);
							break;
						case 4:
							// The hex level is divided by 6. Example: "1E" is 30, giving "05" and
							// the frame 55 53 05 03, since 0x55^0x53^0x05 is 0x03.
							data = BLE108CRC("53",dec2Hex(Integer.parseInt(data,16)/6));
							break;
						case 5:
							data = BLE108CRC("54",dec2Hex(Integer.parseInt(data,16)/6));
							break;
						case 6:
							// Massage levels 00 to 04 each map to a command byte; any other value
							// stays unframed.
							switch(data) {
							case "00":
								data = BLE108CRC("35","");
								break;
							case "01":
								data = BLE108CRC("41","");
								break;
							case "02":
								data = BLE108CRC("42","");
								break;
							case "03":
								data = BLE108CRC("43","");
								break;
							case "04":
								data = BLE108CRC("44","");
								break;
							}
							break;
						case 7: //FULL_BODY
							// data is parsed as decimal here, so "30" becomes 5.
							data = BLE108CRC("53",dec2Hex(Integer.valueOf(data)/6));
							FullBody = true;
							break;
						case 8: //LED	
							// The 108 light takes only a toggle frame; the level in data is not sent.
							data = BLE108CRC("5B","00");
							break;
						case 9: //PRESETS
							// Presets 01 to 03 map to command bytes; other values stay unframed.
							switch(data) {
							case "01":
								data = BLE108CRC("15","");
								break;
							case "02":
								data = BLE108CRC("05","");
								break;
							case "03":
								data = BLE108CRC("16","");
								break;
							}
							break;
						case 10: //COMFORT
							// COMFORT pads data with one zero byte before it and four after it,
							// and goes to the PRESETS characteristic of the main service.
							data = "00" + data + "00000000";
							chara = mBtGatt.getService(SERVICE)
								.getCharacteristic(PRESETS);
							break;
						}
						break;
					// In type 110, act picks a characteristic and data is written unchanged except
					// for FULL_BODY and COMFORT; an unknown act leaves chara null, so nothing is
					// written.
					case 110:
						switch(act) {
						case "CMD":
							try {
								chara = mBtGatt.getService(SERVICE108)
									.getCharacteristic(COMMAND108);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case "LINEARHEAD":
							try {
								chara = mBtGatt.getService(SERVICE)
									.getCharacteristic(LINEARHEAD);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case "LINEARFOOT":
							try {
								chara = mBtGatt.getService(SERVICE)
									.getCharacteristic(LINEARFOOT);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case "LINEARLUMBAR":
							try {
								chara = mBtGatt.getService(SERVICE)
									.getCharacteristic(LINEARLUMBAR);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case "HEAD":
							try {
								chara = mBtGatt.getService(SERVICE)
									.getCharacteristic(HEAD);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;					
						case "FOOT":
							try {
								chara = mBtGatt.getService(SERVICE)
									.getCharacteristic(FOOT);

							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case "LUMBAR": 
							try {
								chara = mBtGatt.getService(SERVICE)
									.getCharacteristic(LUMBAR);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case "HEAD_WAVE": 
							try {
								chara = mBtGatt.getService(SERVICE)
									.getCharacteristic(HEAD_WAVE);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case "FULL_BODY":
							try {
							chara = mBtGatt.getService(SERVICE)
								.getCharacteristic(HEAD_WAVE);
							// The caller's data is ignored; the head wave gets 1E, and FullBody
							// makes the read-back send the same level to the foot wave.
							data = "1E";
							FullBody = true;							
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case "FOOT_WAVE":
							try {
								chara = mBtGatt.getService(SERVICE)
									.getCharacteristic(FOOT_WAVE);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case "MASSAGE_WAVE":
							try {
								chara = mBtGatt.getService(SERVICE)
									.getCharacteristic(MASSAGE_WAVE);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case "LED":
							try {
								chara = mBtGatt.getService(SERVICE)
									.getCharacteristic(LED);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case "TIMER":
							try {
								chara = mBtGatt.getService(SERVICE)
									.getCharacteristic(TIMER);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case "PRESETS":
							try {
								chara = mBtGatt.getService(SERVICE)
									.getCharacteristic(PRESETS);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case "COMFORT":
							try {
								// In the padded frame, bytes 4 and 5 (the fourth and fifth bytes
								// of data) are stored as foot and head wave before writing. Short
								// data reads the zero padding there. Data under one byte throws,
								// and nothing is sent.
								data = "00" + data + "00000000";
								String FW = data.substring(8, 10);
								String HW = data.substring(10, 12);
								Head_Wave = Integer.valueOf(HW,16);
								Foot_Wave = Integer.valueOf(FW,16);
								
								chara = mBtGatt.getService(SERVICE)
									.getCharacteristic(PRESETS);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
						break;
					}

					// An odd trailing hex digit is dropped. The action is recorded only when a
					// non-empty frame has a target.
					byte[] a = hex2Byte(data);

					if (a != null && a.length > 0 && chara != null) {
						chara.setValue(a);
						mBtGatt.writeCharacteristic(chara);
						LastWriteCharacteristic = act;
						System.out.println("send data[" + act + "]:" + data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private String OldData108 = "";
	/**
	 * Builds "55" + cmd + data + a checksum: the XOR of 0x55, cmd and each data byte. Example: cmd
	 * 53 and data 02 give 0x55^0x53^0x02 = 0x04, so "55530204". cmd is XORed as a single value.
	 */
	public String BLE108CRC(String cmd,String data) {
		// XOR checksum seeded with the 0x55 header byte
		int crc = Integer.valueOf("55",16);
		crc ^= Integer.valueOf(cmd, 16);
		String datastr = data;
		while(datastr.length() >= 2) {
			crc ^= Integer.valueOf(datastr.substring(0, 2),16);
			if(datastr.length() >= 2) {
				datastr = datastr.substring(2);
			}			
		}
		return "55" + cmd + data + dec2Hex(crc);
	}

	public void setOnBLEListener(OnBLEListener listener) {
		this.listener = listener;
	}
	
	public void setOnWaveListener(OnWaveListener listener) {
		this.Wavelistener = listener;
	}
		
	public void setOnLinearListener(OnLinearListener listener) {
		this.Linearlistener = listener;
	}

	public void setOnTimerListener(OnTimerListener listener) {
		this.Timerlistener = listener;
	}
	
	/**
	 * Two hex digits per byte; a non-hex pair throws NumberFormatException.
	 */
	public byte[] hex2Byte(String hex) {
		byte[] bytes = new byte[hex.length()/2];
		for(int i=0; i<bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i*2, i*2+2), 16);
		}
		return bytes;
	}

	public String byte2Hex(byte[] bytes) {
		String ret = "";
		for(int i=0; i<bytes.length; i++) {
			// Adding 0x100 forces three digits so substring(1) keeps a leading zero: 0x0A becomes
			// "10a", then "0A".
			ret += Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1).toUpperCase();
		}

		return ret;
	}

	/**
	 * Bytes come from the platform default charset; each becomes two uppercase hex digits.
	 */
	public String encode(String input) {
		byte[] bytes = input.getBytes();
		StringBuilder sb = new StringBuilder(bytes.length * 2);

		for(int i = 0; i < bytes.length; i++) {
			sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
			sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
		}

		return sb.toString();
	}

	/**
	 * Digits must be uppercase, because indexOf returns -1 for any character outside the table;
	 * input of odd length throws.
	 */
	public String decode(String input) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length() / 2);
		for(int i=0; i<input.length(); i+=2) {
			baos.write((hexString.indexOf(input.charAt(i)) << 4 |
					hexString.indexOf(input.charAt(i+1))));
		}
		return new String(baos.toByteArray()).toUpperCase();
	}

	/**
	 * Pads only to two digits: 5 gives "05", 300 gives "12C", and a negative value gives eight
	 * digits.
	 */
	public String dec2Hex(int decValue)
	{
		String hex = Integer.toHexString(decValue).toUpperCase();
		if(hex.length() == 1)
			hex = "0" + hex;
		return hex;
	}

	/**
	 * Set before a type 108 test CMD write, so its write callback follows with one light-toggle
	 * frame.
	 */
	private Boolean TestConnect108LED = false;
	/**
	 * Bound to the looper of the thread that builds this object. Timer tasks and GATT callbacks
	 * post codes here so setup runs in order: 1, 2, 3, then 4 for type 110; 100, then 101 for type
	 * 108; 900 and 901 for the test; 999 to disconnect.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				System.out.println("HEAD");
				try {
					enableNotifications(mBtGatt.getService(SERVICE)
							.getCharacteristic(HEAD));
					// Each step waits 500 ms before the next descriptor write, because Android
					// GATT carries out one operation at a time.
					Timer timer = new Timer();
					timer.schedule(new writeDescriptor_FOOT(), 500);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				System.out.println("FOOT");
				try {
					enableNotifications(mBtGatt.getService(SERVICE)
							.getCharacteristic(FOOT));
					Timer timer = new Timer();
					timer.schedule(new writeDescriptor_LUMBAR(), 500);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				System.out.println("LUMBAR");
				try {
					enableNotifications(mBtGatt.getService(SERVICE)
							.getCharacteristic(LUMBAR));
					Timer timer = new Timer();
					timer.schedule(new GetDefaultData(), 500);

					// Starts the FOOT read, which chains to LUMBAR; GetDefaultData later reads
					// HEAD.
					mBtGatt.readCharacteristic(mBtGatt.getService(SERVICE)
							.getCharacteristic(FOOT));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
				System.out.println("GetDefaultData");
				try {
					// Test path: the foot wave moves to 0C and its read-back toggles the light.
					// After 2 s code 900 stops it, and after another 1 s code 901 disconnects.
					if(TestConnect) {
						SendData("FOOT_WAVE","0C");
						Timer timer = new Timer();
						timer.schedule(new setTestConnect(), 2000);
					}else {
						// The HEAD read chains to FOOT and LUMBAR, so the fields fill in after
						// OnConnect has returned.
						mBtGatt.readCharacteristic(mBtGatt.getService(SERVICE)
								.getCharacteristic(HEAD));
						listener.OnConnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100:
				try {
					enableNotifications(mBtGatt.getService(SERVICE108)
							.getCharacteristic(COMMAND108));
					Timer timer = new Timer();
					timer.schedule(new GetDefaultData(), 500);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 101:
				try {
					if(TestConnect) {
						// Sends 55 53 02 04 as a prebuilt command frame; its write callback
						// follows with the light toggle.
						TestConnect108LED = true;						
						SendData("CMD", (BLE108CRC("53","02")));
						Timer timer = new Timer();
						timer.schedule(new setTestConnect(), 2000);
					}else {
						listener.OnConnect();
					}				
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("COMMAND");
				break;
			// In type 110, writing foot wave 00 is read back while TestConnect is still true, so
			// the light toggles again; type 108 sends wave 00 plus a toggle.
			case 900:
				try {
					if(ConnectType == 110) {
						SendData("FOOT_WAVE","00");	
					}else {
						TestConnect108LED = true;
						SendData("CMD", (BLE108CRC("53","00")));
					}				
					
					Timer timer = new Timer();
					timer.schedule(new closeTestConnect(), 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("setTestConnect");
				break;
			case 901:
				try {
					DisConnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("closeTestConnect");
				break;
			case 999:
				try {
					DisConnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * ReadHead and ReadFoot follow updates from type 110 reads or type 108 notifications;
	 * ReadMassage follows only the MASSAGE_WAVE read. All are called from the GATT callback, not
	 * through the handler.
	 */
	public interface OnWaveListener {
		void ReadHead();
		void ReadFoot();
		void ReadMassage();
	}
	
	/**
	 * Called after position notifications: the type 110 characteristics or a changed byte in a
	 * type 108 frame.
	 */
	public interface OnLinearListener {
		void ReadHead();
		void ReadFoot();
		void ReadLumbar();
	}

	/**
	 * Complete runs after the TIMER read that follows a TIMER write.
	 */
	public interface OnTimerListener {
		void Complete();
	}
	
	/**
	 * Last setup step: code 4 reads the type 110 defaults; code 101 finishes type 108.
	 */
	public class GetDefaultData extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();

			if(ConnectType == 110) {
				msg.what = 4;
			}else {
				msg.what = 101;
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * Third step of the type 110 chain, enabling LUMBAR notifications.
	 */
	public class writeDescriptor_LUMBAR extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Second step of the type 110 chain, enabling FOOT notifications.
	 */
	public class writeDescriptor_FOOT extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Fires 2 s after a test starts, to stop the test motion.
	 */
	public class setTestConnect extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 900;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Fires 1 s after the test stop, to close the link.
	 */
	public class closeTestConnect extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 901;
			handler.sendMessage(msg);
		}
	}
}
