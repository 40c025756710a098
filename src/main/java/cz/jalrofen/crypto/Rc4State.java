package cz.jalrofen.crypto;

/**
 * RC4 cryptographic engine state.
 * <p>
 * The key schedule uses the first 16 bytes of the key.
 */
public final class Rc4State
{
	public final byte state[];
	public int i, j;
	public boolean ready;

	public Rc4State()
	{
		state = new byte[256];
		ready = false;
	}

	public final void setKey(byte[] key, int MAX_KEY_SIZE)
	{
		byte temp;
		i = j = 0;
		for (i = 0; i < 256; i++)
			state[i] = (byte) i;
		i = j = 0;
		for (i = 0; i < 256; i++)
		{
			j = ((j + state[i] + key[i % 16]) & 0xff);
			temp = state[i];
			state[i] = state[j];
			state[j] = temp;
		}
		i = j = 0;
		ready = true;
	}
}
