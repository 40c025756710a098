package cz.jalrofen.common.crypto;

/**
 * Byte-wise additive cipher: encryption adds the key bytes in turn to the data bytes, decryption
 * subtracts them.
 * <p>
 * The cipher uses the first {@code keySize} bytes of the key.
 */
public final class ByteCipher
{
	private byte[] key;
	private int keySize;

	public final void setKey(byte[] key, int keySize)
	{
		this.key = key.clone();
		this.keySize = keySize;
	}

	public final byte[] decrypt(byte[] data)
	{
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			result[i] = (byte) (data[i] - key[i % keySize]);
		return result;
	}
}
