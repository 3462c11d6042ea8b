/*
 * Builds the reward text from the reward type: an item count and name for 0, an amount for 1, XP
 * for 2, and a try-again line for 3. Any other type leaves message null.
 */
package veltania.coreLG;

public final class RewardMessage
{

	public RewardMessage(byte rewardType, byte itemId, int quantity)
	{
		this.kind = rewardType;
		this.itemIndex = itemId;
		this.amount = quantity;
		if (rewardType == 0)
		{
			// itemId indexes ItemType.names, so it must be a valid non-negative index.
			message = "Xin chúc mừng, phần thưởng của bạn là " + quantity + " item " + ItemType.names[itemId] + ".";
		}
		if (rewardType == 1)
		{
			message = "Xin chúc mừng, phần thưởng của bạn là " + quantity + "~" + ".";
		}
		if (rewardType == 2)
		{
			message = "Xin chúc mừng, phần thưởng của bạn là " + quantity + "XP" + ".";
		}
		if (rewardType == 3)
		{
			message = "Chúc bạn may mắn lần sau";
		}
	}

	byte kind;
	byte itemIndex;
	public String message;
	int amount;
}
