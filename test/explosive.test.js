// Explosive mining, made certain by this server's config.yml: every block is explosive, with a
// multiplier of 3, paying 10 Money plus the 10% bonus that an op holds, times 3. The pickaxe starts
// with Efficiency 1, which it keeps when it becomes unbreakable.
const { test, after } = require('node:test')
const assert = require('node:assert')
const { startServer, joinBot, givePickaxe, mine } = require('./harness')

let server, bot

after(async () => {
  bot?.quit()
  await server?.stop()
})

test('an explosive block pays Money times a multiplier from MultiplyMin to MultiplyMax and says so in chat', async () => {
  server = await startServer({ name: 'explosive', config: { Blocos: { pedra: { Material: 'STONE', Data: 0, Money: 10 } }, Recompensas: {}, Upgrades: { Eficiencia: { Inicial: 1 } }, Explosive: { Chance: 100, MultiplyMin: 3, MultiplyMax: 3 } } })
  bot = await joinBot(server, 'Mineiro')
  await server.run('op Mineiro', /Opped Mineiro/)
  await givePickaxe(server, bot)
  const paid = server.waitFor(/\[Vault\] Mineiro: \+33\.0 = 33\.0/)
  await mine(server, bot)
  await Promise.all([paid, bot.waitChat(/EXPLOSIVO! Você ganhou 33 \(x3\)/, 0)])
  for (let i = 0; i < 40 && !bot.heldItem.nbt.value.Unbreakable; i++) await bot.waitForTicks(1)
  assert.strictEqual(bot.heldItem.nbt.value.Unbreakable?.value, 1)
})
